package com.evdedex.api.exception;

/**
 * Thrown while reading a conversation from the service when its data is not usable (an empty id,
 * bad timestamps).
 */
public class BadConversationException extends Exception {
    public BadConversationException(String message) {
        super(message);
    }
}
