package com.dorrifen.banking.session.stg.exception;

import com.dorrifen.banking.commons.transaction.WBGError;
import com.dorrifen.banking.session.base.AuthenticationException;

import java.util.List;

public class CompassAuthenticationException extends AuthenticationException {

    private List<WBGError> compassErrors;

    /**
     * Constructs an instance of <code>CompassAuthenticationException</code> with the specified errors.
     * 
     * @param compassErrors the specified WBGErrors.
     */
    public CompassAuthenticationException(final List<WBGError> compassErrors) {
        // The detail message is empty. Details travel only in the error list, which is stored as
        // given and may be null.
        super("");
        this.compassErrors = compassErrors;
    }

    /**
     * Get list of Errors returned from Compass
     * 
     * @return the errors
     */
    public List<WBGError> getCompassErrors() {
        return compassErrors;
    }

}
