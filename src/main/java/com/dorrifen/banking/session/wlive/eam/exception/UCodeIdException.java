package com.dorrifen.banking.session.wlive.eam.exception;

import com.dorrifen.banking.UCodeId;
import com.dorrifen.banking.session.base.InitialisationException;

public class UCodeIdException extends InitialisationException {

    /**
     * Creates an exception to signal the specified UCodeId.
     *  
     * @param uCodeId the UCodeId.
     */
    public UCodeIdException(UCodeId uCodeId) {
        // String.valueOf prints "null" for a null uCodeId instead of throwing.
        super("Invalid UCodeId: " + String.valueOf(uCodeId));
    }
}
