/*
 * Checked exception for token verification failures, with the usual constructors taking a message,
 * a message with a cause, or a cause alone.
 */
package org.qualaro.bank.token.service;

/**
 * A simple class to encapsulate any verify token exceptions.
 */
@SuppressWarnings("unused")
public class VerifyTokenException extends Exception {

    public VerifyTokenException(String detailMessage) {

        super(detailMessage);
    }

    public VerifyTokenException(String detailMessage, Throwable throwable) {

        super(detailMessage, throwable);
    }

    public VerifyTokenException(Throwable throwable) {

        super(throwable);
    }


}
