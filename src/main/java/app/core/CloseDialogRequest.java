/*
 * Builds the cm.CloseDialog frame, which sets one dialog of a conversation to CLOSE with a reason,
 * and turns the service's answer into success or failure on an optional callback. The callback is
 * a public field that must be set before the answer arrives; without it the answer is still
 * consumed but no one is told.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the messaging service, over the brand's socket (socketUrl), to close one dialog of the
 * conversation with the given reason. The answer's body may carry a "code": 400 and above reach the
 * callback's onFailure with the code as the message (CloseDialogCallback reads it so).
 */
public final class CloseDialogRequest extends NamedRequest<JSONObject, CloseDialogRequest> {
    private final String dialogId;
    private final String conversationId;
    private final String closedCause;
    public MessagingCallback<Integer, Exception> callback;

    public CloseDialogRequest(String socketUrl, String dialogId, String conversationId, String closedCause) {
        super(socketUrl);
        this.dialogId = dialogId;
        this.conversationId = conversationId;
        this.closedCause = closedCause;
    }

    @Override
    public final String getRequestName() {
        return "CloseDialogRequest";
    }

    @Override
    public final String toJson() {
        return new AbstractRequest() {
            @Override
            protected void fillBody(JSONObject json) throws JSONException {
                body.put("conversationId", conversationId);
                body.put("dialogId", dialogId);
                body.put("state", "CLOSE");
                body.put("closedCause", closedCause);
                json.put("body", body);
            }

            @Override
            protected String getType() {
                return "cm.CloseDialog";
            }
        }.toJson(requestId);
    }

    @Override
    public final ResponseHandler<JSONObject, CloseDialogRequest> createResponseHandler() {
        return new ResponseHandler<JSONObject, CloseDialogRequest>() {
            @Override
            public boolean onResponse(Object response) {
                // A missing answer, or one without "code", counts as 200. For example,
                // {"code":404} goes to onFailure with the message "404", and {"code":201} goes to
                // onSuccess(201).
                int code = response == null ? 200 : ((JSONObject) response).optInt("code", 200);
                // The field is read once into a local, so the null check and the call use the same
                // callback even if the field is replaced in between.
                MessagingCallback<Integer, Exception> callback = CloseDialogRequest.this.callback;
                if (callback != null) {
                    if (code >= 400) {
                        callback.onFailure(new Exception(String.valueOf(code)));
                    } else {
                        callback.onSuccess(code);
                    }
                }
                return true;
            }
        };
    }
}
