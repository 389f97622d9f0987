/*
 * Checked exception built from a message, a cause, or both, through the standard Exception
 * constructors.
 */
package com.dorrifen.banking.commons.config;

/** Error initialisating application config.
 */
public class ConfigInitialisationException extends Exception {

    public ConfigInitialisationException(String m) {
        super(m);
    }

    public ConfigInitialisationException(String m, Throwable t) {
        super(m, t);
    }

    public ConfigInitialisationException(Throwable t) {
        super(t);
    }
}
