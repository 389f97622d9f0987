/*
 * Checked exception for launch parameters that are empty or fail JSON parsing, with an optional
 * cause.
 */
package org.qualaro.bank.notification.parser;

public final class ApsFormatException extends Exception {
    public ApsFormatException(String message) {
        super(message);
    }

    public ApsFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
