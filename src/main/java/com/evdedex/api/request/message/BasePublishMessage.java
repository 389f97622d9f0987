package com.evdedex.api.request.message;

/**
 * A message the consumer publishes into a conversation: getPayload() is the payload sent,
 * getMessage() the text kept and shown for it, getMessageType() its type.
 */
public abstract class BasePublishMessage {

    public enum PublishMessageType {
        TEXT, JSON, FILE, FORM_INVITATION, FORM_SUBMISSION, STRUCTURED_CONTENT
    }

    public abstract Object getPayload();

    public abstract String getMessage();

    public abstract PublishMessageType getMessageType();

    /**
     * The text kept for a message; a missing text is kept as empty.
     */
    protected final String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
