/*
 * Enumerates storage keys, each pairing the store it lives in with the entry name inside that
 * store, exposed through the Key interface's getStore and getName.
 */
package com.dorrifen.banking.preferences;

import com.dorrifen.banking.commons.store.Key;

public enum Keys implements Key {

    /* Abstract key */
    INVALID("storename","keyname"),
    /* Preference Keys */
    SERVICE_FAMILY_LOGIN("WBC_Preferences","service_family_login"),
    PREF_COOKIES("8E0A9619","persistentCookies");

    /**
     * Set only by the constructor; getStore returns it unchanged.
     */
    private String storeName;
    private String keyName;

    Keys(String storeName, String keyName) {
        this.storeName = storeName;
        this.keyName = keyName;
    }

    @Override
    public final String getStore() {
        return this.storeName;
    }

    @Override
    public final String getName() {
        return this.keyName;
    }
}
