package com.dorrifen.banking.android.chat.base.exception;

/**
 * This exception is thrown when push registration fails
 */
public final class PushRegistrationException extends Exception {
    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public PushRegistrationException(String message) {
        super(message);
    }

    public PushRegistrationException(String message, Exception exception) {
        super(message, exception);
    }
}
