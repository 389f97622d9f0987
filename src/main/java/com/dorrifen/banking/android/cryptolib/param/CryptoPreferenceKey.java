/*
 * Defines preference keys as a store name plus key name, read through getStore and getName; the
 * one constant lives in the store that StoreType.SECURE_USER resolves to.
 */
package com.dorrifen.banking.android.cryptolib.param;

import com.dorrifen.banking.android.commons.preferences.AppPreferencesProvider;
import com.dorrifen.banking.commons.store.Key;

public enum CryptoPreferenceKey implements Key {
    KEY_DELETE_ENTRY_FAILED(AppPreferencesProvider.StoreType.SECURE_USER, "delete_entry_failed");
    
    private final String keyName;
    private final String storeName;

    /**
     * The int argument is not kept; only the two names are stored.
     */
    private CryptoPreferenceKey(int flags, String storeName, String keyName) {
        this.storeName = storeName;
        this.keyName = keyName;
    }

    private CryptoPreferenceKey(AppPreferencesProvider.StoreType storeType, String keyName) {
        // Resolves the store type to its name once, when the constant is created.
        this(0, storeType.store(), keyName);
    }

    public final String getStore() {
        return this.storeName;
    }

    public final String getName() {
        return this.keyName;
    }
}
