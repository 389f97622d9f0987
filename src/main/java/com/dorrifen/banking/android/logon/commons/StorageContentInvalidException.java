/*
 * Checked exception that encryptData throws, carrying only a message, when keystore work fails.
 */
package com.dorrifen.banking.android.logon.commons;

public class StorageContentInvalidException extends Exception {
    public StorageContentInvalidException(Throwable cause) {
        super(cause);
    }

    public StorageContentInvalidException(String message) {
        super(message);
    }
}
