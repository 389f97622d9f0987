package com.dorrifen.banking.android.chat.base.exception;

/**
 * This exception is thrown when there is a mismatch in the chat attributes
 */
public final class ChatAttributeMismatchException extends Exception {
    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public ChatAttributeMismatchException(String message) {
        super(message);
    }

    /**
     * Keeps the causing exception so that its stack trace is preserved.
     */
    public ChatAttributeMismatchException(String message, Exception exception) {
        super(message, exception);
    }
}
