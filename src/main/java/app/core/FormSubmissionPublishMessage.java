/*
 * Publishes a form submission identified by an invitation id and a submission id. The JSON is
 * either built from the two ids or taken from a given object, and it serves as the payload and,
 * serialized, as the message text.
 */
package app.core;

import com.evdedex.api.request.message.BasePublishMessage;
import com.evdedex.infra.errors.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public final class FormSubmissionPublishMessage extends BasePublishMessage {

    private static final String TAG = "FormSubmissionPublishMessage";

    public String invitationId;
    public String submissionId;

    private JSONObject json;

    public FormSubmissionPublishMessage(String invitationId, String submissionId) {
        super();
        this.invitationId = invitationId;
        this.submissionId = submissionId;

        // The JSON is built once here, so later changes to the public id fields do not reach the
        // payload.
        json = new JSONObject();
        try {
            json.put("invitationId", this.invitationId);
            json.put("submissionId", this.submissionId);
        } catch (JSONException e) {
            // A build failure is logged with an error code and leaves json holding whatever keys
            // were already put.
            MessagingLog.logError(TAG, ErrorCode.ERR_0000005C, "JSONException while building JSON Object.", e);
        }
    }

    public FormSubmissionPublishMessage(JSONObject jsonObject) {
        super();
        if(jsonObject != null) {
            this.invitationId = jsonObject.optString("invitationId");
            this.submissionId = jsonObject.optString("submissionId");
            // The given object is kept as-is, so getPayload() returns the caller's own instance. Null input
            // leaves every field null, including json.
            this.json = jsonObject;
        }
    }

    @Override
    public PublishMessageType getMessageType() {
        return PublishMessageType.FORM_SUBMISSION;
    }

    @Override
    public String getMessage() {
        return orEmpty(json.toString());
    }

    @Override
    public Object getPayload() {
        return json;
    }
}
