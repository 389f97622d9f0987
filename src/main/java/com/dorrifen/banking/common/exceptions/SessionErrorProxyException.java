package com.dorrifen.banking.common.exceptions;

import com.dorrifen.banking.services.proxy.ProxyException;

/**
 * The parent class for session related ProxyExceptions.
 *
 */
public class SessionErrorProxyException extends ProxyException {

    public SessionErrorProxyException() {
        // Passes an empty message; the subclass type is what tells callers which error occurred.
        super("");
    }
}
