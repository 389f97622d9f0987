package com.meltatec.client.android.sdk.core.exceptions;

/** An SDK operation asked in a state that doesn't allow it (such as starting what already runs). */
public final class InvalidOperationException extends RuntimeException {

    public InvalidOperationException(String message) {
        super(message);
    }
}
