package com.dorrifen.banking.session.base;

/**
 * Exception thrown during the authentication phase, i.e. before the session has been created.
 */
public class SessionException extends Exception {

    /**
     * Creates a new instance of <code>SessionException</code> with the specified detail message.
     */
    public SessionException(final String message) {
        // Root of the session exception family. It is a checked Exception, so every subclass must
        // be declared or caught.
        super(message);
    }

    /**
     * Constructs an instance of <code>SessionException</code> with the specified detail message and cause.
     * 
     * @param message
     *            the detail message.
     */
    public SessionException(final String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructs an instance of <code>SessionException</code> with the specified cause.
     * 
     * @param cause
     *            the cause.
     */
    public SessionException(Throwable cause) {
        // The detail message comes from cause.toString(), or is null when the cause is null.
        super(cause);
    }
}
