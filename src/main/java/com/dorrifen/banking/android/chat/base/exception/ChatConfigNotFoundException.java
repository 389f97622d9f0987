package com.dorrifen.banking.android.chat.base.exception;

/**
 * This exception is thrown when a chat configuration is not found
 */
public final class ChatConfigNotFoundException extends ClassNotFoundException {
    /**
     * Extends ClassNotFoundException, so handlers for that type also catch this one.
     */
    public ChatConfigNotFoundException(String message) {
        super(message);
    }

    public ChatConfigNotFoundException(String message, Exception exception) {
        super(message, exception);
    }
}
