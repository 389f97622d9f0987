/*
 * Publishes a form invitation read from a JSON object, keeping its form id, invitation id and
 * title, and uses that same object as both the message text and the payload.
 */
package app.core;

import com.evdedex.api.request.message.BasePublishMessage;

import org.json.JSONObject;

public final class FormInvitationPublishMessage extends BasePublishMessage {

    public String formId;
    public String invitationId;
    public String title;

    public JSONObject json;

    /**
     * Missing keys read as empty strings, and getPayload() returns the given object itself. Null input
     * leaves every field null.
     */
    public FormInvitationPublishMessage(JSONObject json) {
        super();
        if(json != null) {
            this.formId = json.optString("formId");
            this.invitationId = json.optString("invitationId");
            this.title = json.optString("title");
            this.json = json;
        }
    }

    @Override
    public PublishMessageType getMessageType() {
        return PublishMessageType.FORM_INVITATION;
    }

    @Override
    public String getMessage() {
        // The message text is the invitation JSON serialized to a string.
        return orEmpty(json.toString());
    }

    @Override
    public Object getPayload() {
        return json;
    }
}
