package com.dorrifen.banking.android.commons.uplift.domain.exception;

/**
 * Network unavailable exception.
 *
 */
public final class NetworkUnavailableException extends Exception {


    /**
     * @param message message of exception.
     * @param cause throwable.
     */
    public NetworkUnavailableException(String message, Throwable cause) {
        // The cause is kept for getCause and for stack traces. This is a checked exception, so
        // callers must catch or declare it.
        super(message, cause);
    }



    /**
     * @param message message of exception.
     */
    public NetworkUnavailableException(String message) {
        super(message);
    }


    /**
     * @param cause throwable.
     */
    public NetworkUnavailableException(Throwable cause) {
        // Per Throwable(Throwable), the message becomes cause.toString() when the cause is
        // non-null.
        super(cause);
    }
}
