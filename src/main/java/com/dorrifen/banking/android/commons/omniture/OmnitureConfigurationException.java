package com.dorrifen.banking.android.commons.omniture;

/**
 * An exception that can be thrown when configuring the omniture logging.
 */
public class OmnitureConfigurationException extends Exception {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible as long as this value stays
     * the same.
     */
    private static final long serialVersionUID = 9110899744188947210L;

    /**
     * Instantiates an exception with the specified message and {@link Throwable} cause.
     * 
     * @param message the error message
     * @param cause the cause
     */
    public OmnitureConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Instantiates an exception with the specified message.
     * 
     * @param message the error message
     */
    public OmnitureConfigurationException(String message) {
        super(message);
    }

    /**
     * Instantiates an exception with the specified {@link Throwable} cause.
     * 
     * @param cause the cause
     */
    public OmnitureConfigurationException(Throwable cause) {
        // With only a cause, the message becomes cause.toString(), or null when the cause is null.
        super(cause);
    }

}
