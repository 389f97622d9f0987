/*
 * Checked exception carrying only a caller-supplied message.
 */
package com.dorrifen.banking.android.cryptolib.exception;

public class DeviceNotSecureException extends Exception {
    public DeviceNotSecureException(String message) {
        super(message);
    }
}
