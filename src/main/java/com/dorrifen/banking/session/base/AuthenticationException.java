package com.dorrifen.banking.session.base;

/**
 * Invalid authentication details.
 */
public class AuthenticationException extends SessionException {

    /**
     * Creates a new instance of <code>AuthenticationException</code> with the specified detail message.
     */
    public AuthenticationException(final String message) {
        // This is a checked exception by way of SessionException, so callers must declare or catch
        // it.
        super(message);
    }

    /**
     * Constructs an instance of <code>AuthenticationException</code> with the specified detail message and cause.
     * 
     * @param message
     *            the detail message.
     */
    public AuthenticationException(final String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs an instance of <code>AuthenticationException</code> with the specified cause.
     * 
     * @param cause
     *            the cause.
     */
    public AuthenticationException(Throwable cause) {
        // The detail message comes from cause.toString(), or is null when the cause is null.
        super(cause);
    }
}
