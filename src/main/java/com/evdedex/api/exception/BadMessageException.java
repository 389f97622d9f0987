package com.evdedex.api.exception;

/**
 * Thrown while reading one message event from the service when its data is not usable; the
 * reader skips that event.
 */
public class BadMessageException extends Exception {
    public BadMessageException(String message) {
        super(message);
    }
}
