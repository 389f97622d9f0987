/*
 * Storage keys for locator settings, each pairing a preference store name with an entry name
 * inside it. All three use the same store, and callers read both parts through the Key interface's
 * getStore and getName.
 */
package com.dorrifen.banking.android.locator.store;

import com.dorrifen.banking.commons.store.Key;

public enum LocatorKey implements Key {

    ATM_STORAGE("WBC_Preferences", "LOCATOR-ATM_ENABLED"), BRANCH_STORAGE("WBC_Preferences", "LOCATOR-BRANCH_ENABLED"), LOCATION_INFO("WBC_Preferences",
            "location.info");

    private String storeName;
    private String keyName;

    LocatorKey(String storeName, String keyName) {
        this.storeName = storeName;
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
