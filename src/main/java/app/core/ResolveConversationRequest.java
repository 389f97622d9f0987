/*
 * Builds a cm.ResolveConversation frame from the conversation id and turns the dispatcher's
 * outcome into calls on the optional callback: onFailure when the request is lost, otherwise
 * onSuccess or onFailure depending on the code in the answer. The handler reads the callback field
 * only when the loss or answer arrives, so it has to be set before dispatching.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the messaging service, over the brand's socket (socketUrl), to close (resolve) the
 * conversation: its state becomes CLOSE. The answer's body may carry a "code"; 400 and above fail.
 */
public final class ResolveConversationRequest extends NamedRequest<JSONObject, ResolveConversationRequest> {
    private final String conversationId;
    public MessagingCallback<String, Throwable> callback;

    public ResolveConversationRequest(String socketUrl, String conversationId) {
        super(socketUrl);
        this.conversationId = conversationId;
    }

    @Override
    public final String getRequestName() {
        return "ResolveConversationRequest";
    }

    @Override
    public final String toJson() {
        // An anonymous AbstractRequest supplies the type and body; toJson(requestId) builds the
        // frame under this request's id, which the dispatcher matches against the reply's reqId.
        return new AbstractRequest() {
            @Override
            protected void fillBody(JSONObject json) throws JSONException {
                body.put("conversationId", conversationId);
                body.put("state", "CLOSE");
                json.put("body", body);
            }

            @Override
            protected String getType() {
                return "cm.ResolveConversation";
            }
        }.toJson(requestId);
    }

    @Override
    public final ResponseHandler<JSONObject, ResolveConversationRequest> createResponseHandler() {
        return new ResponseHandler<JSONObject, ResolveConversationRequest>() {
            @Override
            public void onRequestLost() {
                super.onRequestLost();
                if (callback != null) {
                    callback.onFailure(new Exception("Request lost (socket closed)"));
                }
            }

            @Override
            public boolean onResponse(Object response) {
                // A missing body or code counts as 200: {} gives onSuccess("200"), while
                // {"code":404} gives onFailure with the message "404".
                int code = response == null ? 200 : ((JSONObject) response).optInt("code", 200);
                MessagingLog.debug("ResolveConversationRequest", "resolve " + conversationId + ": " + code, null);
                if (callback != null) {
                    if (code >= 400) {
                        callback.onFailure(new Exception(String.valueOf(code)));
                    } else {
                        callback.onSuccess(String.valueOf(code));
                    }
                }
                // Reports the answer as handled whether or not a callback is set.
                return true;
            }
        };
    }
}
