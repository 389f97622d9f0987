/*
 * Builds the cm.ChangeTTR socket frame, which asks for the conversation's time-to-response type to
 * change and names the type by its enum constant, for example URGENT. An anonymous AbstractRequest
 * fills the body, and the frame is serialised with this request's id.
 */
package app.core;

import com.evdedex.api.response.types.TTRType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the messaging service, over the brand's socket (socketUrl), to change the conversation's
 * time-to-response type (URGENT / NORMAL); it comes back with the conversation's next change.
 */
public final class ChangeTTRRequest extends NamedRequest<JSONObject, ChangeTTRRequest> {
    private final String conversationId;
    private final TTRType ttrType;

    public ChangeTTRRequest(String socketUrl, String conversationId, TTRType ttrType) {
        super(socketUrl);
        this.conversationId = conversationId;
        this.ttrType = ttrType;
    }

    @Override
    public final String getRequestName() {
        return "ChangeTTRRequest";
    }

    @Override
    public final String toJson() {
        return new AbstractRequest() {
            @Override
            protected void fillBody(JSONObject json) throws JSONException {
                // The body written here belongs to the AbstractRequest; once both fields are set
                // it is attached to the frame under "body".
                body.put("conversationId", conversationId);
                body.put("ttrType", ttrType.name());
                json.put("body", body);
            }

            @Override
            protected String getType() {
                return "cm.ChangeTTR";
            }
        }.toJson(requestId);
    }

    @Override
    public final ResponseHandler<JSONObject, ChangeTTRRequest> createResponseHandler() {
        return null;
    }
}
