/*
 * Checked exception for proxy failures, built from a message, a cause, or both, each passed
 * straight to Exception.
 */
package com.dorrifen.banking.services.proxy;

public class ProxyException extends Exception {

    private static final long serialVersionUID = 9110899604188947210L;

    public ProxyException(final String message, final Throwable cause){
        super(message, cause);
    }

    public ProxyException(final String message) {
        super(message);
    }

    public ProxyException(final Throwable cause) {
        super(cause);
    }
}
