/*
 * Checked, final exception for a success with no content; its constructors accept a message, a
 * causing exception, or both.
 */
package com.dorrifen.banking.uplift.exception;

public final class SuccessWithNoContentException extends Exception {
    public SuccessWithNoContentException(String message, Exception exception) {
        super(message, exception);
    }

    public SuccessWithNoContentException(String message) {
        super(message);
    }

    public SuccessWithNoContentException(Exception exception) {
        super(exception);
    }

}
