/*
 * Checked, final exception for server errors, built from a message, a cause, or both, each passed
 * straight to Exception.
 */
package com.dorrifen.banking.uplift.exception;

public final class ServerErrorException extends Exception {
    public ServerErrorException(String message, Exception exception) {
        super(message, exception);
    }

    public ServerErrorException(String message) {
        super(message);
    }

    public ServerErrorException(Exception exception) {
        super(exception);
    }

}
