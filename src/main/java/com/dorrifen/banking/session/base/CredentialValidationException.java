package com.dorrifen.banking.session.base;

/**
 * An exception related to invalid credentials.
 */
public class CredentialValidationException extends ValidationException {

    /**
     * The messageId is not kept here and the detail message is always empty.
     * CompassValidationException stores the id itself.
     */
    public CredentialValidationException(int messageId) {
        super("");
    }

    /**
     * Creates a new instance of <code>CredentialValidationException</code> with the specified detail message.
     */
    public CredentialValidationException(final String message) {
        super(message);
    }

    /**
     * Constructs an instance of <code>CredentialValidationException</code> with the specified detail message and cause.
     * 
     * @param message
     *            the detail message.
     */
    public CredentialValidationException(final String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * This keeps an empty detail message rather than one taken from the cause.
     */
    public CredentialValidationException(int messageId, Throwable cause) {
        super("", cause);
    }

    /**
     * Constructs an instance of <code>CredentialValidationException</code> with the specified cause.
     * 
     * @param cause
     *            the cause.
     */
    public CredentialValidationException(Throwable cause) {
        // The detail message comes from cause.toString(), or is null when the cause is null.
        super(cause);
    }

}
