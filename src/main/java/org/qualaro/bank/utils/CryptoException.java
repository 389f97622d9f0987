package org.qualaro.bank.utils;

/**
 * CryptoException is a Checked Exception
 */
public class CryptoException extends Exception {
    public CryptoException(Throwable t) {
        super(t);
    }
}
