package com.dorrifen.banking.android.chat.base.exception;

/**
 * This exception is thrown when a chat handler is not found
 */
public final class ChatHandlerNotFoundException extends ClassNotFoundException {
    /**
     * Extends ClassNotFoundException, so handlers for that type also catch this one.
     */
    public ChatHandlerNotFoundException(String message) {
        super(message);
    }

    public ChatHandlerNotFoundException(String message, Exception exception) {
        super(message, exception);
    }
}
