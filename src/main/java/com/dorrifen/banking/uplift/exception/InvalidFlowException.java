/*
 * Checked, final exception for an invalid flow; its three constructors take a message, a cause, or
 * both.
 */
package com.dorrifen.banking.uplift.exception;

public final class InvalidFlowException extends Exception {
    public InvalidFlowException(String message, Exception exception) {
        super(message, exception);
    }

    public InvalidFlowException(String message) {
        super(message);
    }

    public InvalidFlowException(Exception exception) {
        super(exception);
    }

}
