package com.evdedex.api.request.message;

/**
 * A message the consumer publishes into a conversation: a() is the payload sent, c() the text kept
 * and shown for it, d() its type.
 */
public abstract class BasePublishMessage {

    public enum PublishMessageType {
        TEXT, JSON, FILE, FORM_INVITATION, FORM_SUBMISSION, STRUCTURED_CONTENT
    }

    public abstract Object a();

    public abstract String c();

    public abstract PublishMessageType d();

    /**
     * The text kept for a message; a missing text is kept as empty.
     */
    protected final String c(String text) {
        return text == null ? "" : text;
    }
}
