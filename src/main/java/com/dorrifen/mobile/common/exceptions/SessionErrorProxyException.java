/*
 * ProxyException subtype whose only constructor passes an empty string as the message, which
 * subclasses inherit.
 */
package com.dorrifen.mobile.common.exceptions;

import com.dorrifen.banking.services.proxy.ProxyException;

public class SessionErrorProxyException extends ProxyException {

    public SessionErrorProxyException() {
        super("");
    }
}
