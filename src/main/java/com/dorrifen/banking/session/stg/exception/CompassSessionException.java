package com.dorrifen.banking.session.stg.exception;

import com.dorrifen.banking.session.base.SessionException;

public class CompassSessionException extends SessionException {

    /**
     * Creates a new instance of <code>CompassSessionException</code> with the specified detail message.
     */
    public CompassSessionException(final String message) {
        // Only a message constructor exists, so no cause can be attached.
        super(message);
    }

}
