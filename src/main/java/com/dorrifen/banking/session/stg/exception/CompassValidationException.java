package com.dorrifen.banking.session.stg.exception;

import com.dorrifen.banking.session.base.CredentialValidationException;

public class CompassValidationException extends CredentialValidationException {

    /**
     * Zero means no message id was given. Only the int constructors set it.
     */
    private int messageResId = 0;

    /**
     * Creates a new instance of <code>CompassValidationException</code> with specified detail message.
     */
    public CompassValidationException(final String message) {
        super(message);
    }

    /**
     * Constructs an instance of <code>CompassValidationException</code> with the specified detail message and cause.
     * 
     * @param message the detail message.
     */
    public CompassValidationException(final String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs an instance of <code>CompassValidationException</code> with the specified cause.
     * 
     * @param cause the cause.
     */
    public CompassValidationException(Throwable cause) {
        super(cause);
    }

    /**
     * Get the Localisable message Resource Id.
     *
     * @return the localisable R.string resourceId
     */
    public int getMessageResId() {
        // Returns 0 when a String or Throwable constructor was used.
        return messageResId;
    }

    /**
     * Creates a new instance of <code>CompassValidationException</code> with specified an Id to a localisable message.
     */
    public CompassValidationException(int messageId) {
        // The detail message stays empty, so the message is identified only by messageResId.
        super("");
        this.messageResId = messageId;
    }

    /**
     * Creates a new instance of <code>CompassValidationException</code> with specified an Id to a localisable message and a
     * cause.
     */
    public CompassValidationException(int messageId, Throwable cause) {
        super("", cause);
        this.messageResId = messageId;
    }

}
