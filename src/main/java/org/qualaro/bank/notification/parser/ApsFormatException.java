package org.qualaro.bank.notification.parser;

/**
 * Checked exception for a launch parameter that is empty or fails JSON parsing.
 */
public final class ApsFormatException extends Exception {
    public ApsFormatException(String str) {
        super(str);
    }

    public ApsFormatException(String str, Throwable th) {
        super(str, th);
    }
}
