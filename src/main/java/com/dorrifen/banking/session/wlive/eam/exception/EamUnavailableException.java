package com.dorrifen.banking.session.wlive.eam.exception;

import com.dorrifen.banking.session.base.InitialisationException;

/**
 * Thrown when EAM is unavailable.
 */
public class EamUnavailableException extends InitialisationException {

    /**
     * Creates a new instance of <code>EamUnavailableException</code> with a default detail message.
     */
    public EamUnavailableException() {
        // As an InitialisationException, this is handled as a failure before authentication.
        super("EAM unavailable");
    }

    /**
     * Creates a new instance of <code>EamUnavailableException</code> with the specified detail message.
     */
    public EamUnavailableException(String message) {
        super(message);
    }

    /**
     * Constructs an instance of <code>EamUnavailableException</code> with the specified detail message and cause.
     * 
     * @param message
     *            the detail message.
     */
    public EamUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructs an instance of <code>EamUnavailableException</code> with the specified cause.
     * 
     * @param cause
     *            the cause.
     */
    public EamUnavailableException(Throwable cause) {
        // The detail message comes from cause.toString(), or is null when the cause is null.
        super(cause);
    }


}
