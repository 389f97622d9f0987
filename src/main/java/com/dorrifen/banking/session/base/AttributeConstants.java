package com.dorrifen.banking.session.base;

/**
 * Session attribute keys. Each constant carries the literal string used as its key name.
 */
public enum AttributeConstants {

    /**
     * session.options
     */
    SESSION_OPTIONS("session.options"),

    ;

    private String keyName;      // value for the key

    AttributeConstants(String name) {
        this.keyName = name;
    }

    /**
     * Get the keyName.
     *
     * @return the keyName
     */
    public final String getKeyName() {
        return keyName;
    }
}
