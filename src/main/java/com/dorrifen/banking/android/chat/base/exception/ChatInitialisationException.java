package com.dorrifen.banking.android.chat.base.exception;

/**
 * This exception is thrown when chat initialisation fails
 */
public final class ChatInitialisationException extends Exception {
    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public ChatInitialisationException(String message) {
        super(message);
    }

    public ChatInitialisationException(String message, Exception exception) {
        super(message, exception);
    }
}
