package com.dorrifen.banking.commons.util;

/**
 * Thrown when a version string is not dot-separated numbers (such as "7.6" or "1.0.2").
 */
public class VersionSyntaxException extends Exception {
    public VersionSyntaxException(String message) {
        super(message);
    }

    public VersionSyntaxException(String message, Throwable cause) {
        super(message, cause);
    }
}
