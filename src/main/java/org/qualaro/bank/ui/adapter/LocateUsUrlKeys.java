/*
 * An enum with a single Key for the commons key-value store. KEY_CUSTOM_URL pairs a store name
 * with a key name, and the Key methods getStore and getName return the same two values as
 * getStoreName and getKeyName.
 */
package org.qualaro.bank.ui.adapter;

import com.dorrifen.banking.commons.store.Key;

public enum LocateUsUrlKeys implements Key {

    KEY_CUSTOM_URL("4724a259d7d111ff", "locate_us_custom_url"),
    ;

    private final String storeName;
    private final String keyName;

    LocateUsUrlKeys(String storeName, String keyName) {
        this.storeName = storeName;
        this.keyName = keyName;
    }

    public final String getKeyName() {
        return keyName;
    }

    public final String getStoreName() {
        return storeName;
    }

    @Override
    public final String getStore() {
        return storeName;
    }

    @Override
    public final String getName() {
        return keyName;
    }
}
