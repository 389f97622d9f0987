package com.dorrifen.banking.session.base;

/**
 * Input that fails validation before a session request is sent (for example, a credential of the
 * wrong length). A member of the session exception family.
 */
public class ValidationException extends SessionException {

    public ValidationException(final String message) {
        super(message);
    }

    public ValidationException(final String message, Throwable cause) {
        super(message, cause);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }
}
