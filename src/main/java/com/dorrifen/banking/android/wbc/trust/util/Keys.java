/*
 * Names stored values for device trust state, pairing each key name with a preference store. Four
 * keys live in the secure user store and the security-changed flag in the secure default store.
 * Each constant resolves its store name once, when it is constructed, and getStore returns that
 * name.
 */
package com.dorrifen.banking.android.wbc.trust.util;

import com.dorrifen.banking.android.commons.preferences.AppPreferencesProvider.StoreType;
import com.dorrifen.banking.commons.store.Key;

public enum Keys implements Key {
    PREF_IS_ROOTED(StoreType.SECURE_USER, "isRooted"),
    PREF_IS_DEVICE_TRUSTED(StoreType.SECURE_USER, "isDeviceTrusted"),
    PREF_IS_DEBUGGABLE(StoreType.SECURE_USER, "isDeviceDebuggable"),
    PREF_DEVICE_TRUST_DATA(StoreType.SECURE_USER, "deviceTrustData"),
    PREF_DEVICE_SECURITY_CHANGED(StoreType.SECURE_DEFAULT, "deviceSecurityChanged");

    private String storeName;
    private String keyName;

    Keys(StoreType storeType, String keyName) {
        this.storeName = storeType.store();
        this.keyName = keyName;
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
