package com.dorrifen.banking.android.commons.analytics.exceptions;

/**
 * ConfigurationException represents an error that occurs loading / parsing
 * the analytics configuration data
 */
public class ConfigurationException extends Exception {

    /**
     * A fixed serialVersionUID keeps serialised instances readable after the class is recompiled.
     */
    private static final long serialVersionUID = 9110899744188947210L;
    public ConfigurationException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
    public ConfigurationException(String detailMessage) {
        super(detailMessage);
    }
    public ConfigurationException(Throwable cause) {
        super(cause);
    }
}
