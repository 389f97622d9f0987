package com.meltatec.client.android.sdk.core.exceptions;

/** A device query a collector makes has failed. */
public final class OperationFailedException extends Exception {

    public OperationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
