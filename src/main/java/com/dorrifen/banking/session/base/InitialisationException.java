package com.dorrifen.banking.session.base;

/**
 * An exception has occurred during the initialisation phase of authentication.
 */
public class InitialisationException extends SessionException {

    /**
     * Creates a new instance of <code>InitialisationException</code> with the specified detail message.
     */
    public InitialisationException(final String message) {
        // Base type for failures while authentication is being set up. EamUnavailableException and
        // UCodeIdException extend it.
        super(message);
    }

    /**
     * Constructs an instance of <code>InitialisationException</code> with the specified detail message and cause.
     * 
     * @param message
     *            the detail message.
     */
    public InitialisationException(final String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs an instance of <code>InitialisationException</code> with the specified cause.
     * 
     * @param cause
     *            the cause.
     */
    public InitialisationException(Throwable cause) {
        // The detail message comes from cause.toString(), or is null when the cause is null.
        super(cause);
    }
}
