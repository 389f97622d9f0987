/*
 * Reads an event's JSON in one constructor pass, using lenient opt lookups so that missing keys
 * leave defaults or null. The message is chosen last because its class depends on both the parsed
 * type and the content type. A rich content event always gets a structured content message.
 * Otherwise a message key picks a file, form or text message by content type.
 */
package com.evdedex.api.response.model;

import com.evdedex.api.request.message.BasePublishMessage;
import com.evdedex.api.response.types.DeliveryStatus;

import app.core.FilePublishMessage;
import app.core.FormInvitationPublishMessage;
import app.core.FormSubmissionPublishMessage;
import app.core.StructuredContentPublishMessage;
import app.core.TextPublishMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The event a conversation event carries: a message (plain or rich content) or an acceptance
 * status (accepted, read ...) of earlier messages.
 */
public class Event {
    public enum Type {
        ContentEvent, RichContentEvent, AcceptStatusEvent, ChatStateEvent
    }

    public Type type;
    public BasePublishMessage message;
    public String contentType;
    public DeliveryStatus status;
    public int[] sequenceList;
    public String quickReplies;

    public Event(JSONObject json) {
        // parseType matches names exactly, case included. An unknown or missing type leaves type
        // null, which the message step below treats as not rich.
        this.type = parseType(json.optString("type"));
        this.contentType = json.optString("contentType", ContentType.text_plain.getText());
        JSONObject quickRepliesJson = json.optJSONObject("quickReplies");
        this.quickReplies = quickRepliesJson == null ? null : quickRepliesJson.toString();
        String statusName = json.optString("status");
        // An absent status reads as the empty string, which no constant name matches, so status
        // stays null.
        for (DeliveryStatus deliveryStatus : DeliveryStatus.values()) {
            if (deliveryStatus.name().equalsIgnoreCase(statusName)) {
                this.status = deliveryStatus;
            }
        }
        JSONArray sequences = json.optJSONArray("sequenceList");
        if (sequences != null) {
            // optInt turns a non-numeric entry into 0, and a missing array leaves sequenceList
            // null rather than empty.
            this.sequenceList = new int[sequences.length()];
            for (int i = 0; i < sequences.length(); i++) {
                this.sequenceList[i] = sequences.optInt(i);
            }
        }
        if (type == Type.RichContentEvent) {
            JSONObject content = json.optJSONObject("content");
            this.message = new StructuredContentPublishMessage(content == null ? "" : content.toString());
        } else if (json.has("message")) {
            JSONObject body = json.optJSONObject("message");
            // fromString maps an unknown content type to text/plain, which falls through to the
            // default text branch.
            switch (ContentType.fromString(contentType)) {
                case hosted_file:
                    this.message = new FilePublishMessage(body == null ? new JSONObject() : body);
                    break;
                case forms_secure_invitation:
                    this.message = new FormInvitationPublishMessage(body == null ? new JSONObject() : body);
                    break;
                case forms_secure_submission:
                    this.message = new FormSubmissionPublishMessage(body == null ? new JSONObject() : body);
                    break;
                default:
                    // When message is not an object, body is null and its raw string value is used
                    // instead.
                    this.message = new TextPublishMessage(body == null ? json.optString("message") : body.toString());
            }
        }
    }

    private static Type parseType(String name) {
        for (Type value : Type.values()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Event{type=" + type + ", contentType=" + contentType + ", status=" + status + "}";
    }
}
