/*
 * Lists the preference keys, each pairing a store name with an entry name that stores such as
 * DefaultSharedPreferencesProvider use to find the value. StoreType constants are resolved to
 * their store string at construction, while the String constructor takes a store name directly, as
 * TRACK_ID does with NPS_Preferences.
 */
package com.dorrifen.banking.android.commons.preferences;

import com.dorrifen.banking.android.commons.preferences.AppPreferencesProvider.StoreType;
import com.dorrifen.banking.commons.store.Key;

public enum Keys implements Key
{
    INVALID                                 (StoreType.INVALID, "keyname"),
    LAST_UPDATE_KEY                         (StoreType.UNSECURE_DEFAULT, "last_update_time"),

    TRACK_ID                                ("NPS_Preferences", "track_id_for_nps"),
    PREF_IS_ROOTED                          (StoreType.SECURE_USER, "isRooted"),

    APPLICATION_UNIQUE_ID                   (StoreType.SECURE_USER, "application_unique_id"),
    PREF_IS_DEVICE_TRUSTED                  (StoreType.SECURE_USER, "isDeviceTrusted"),
    DEVICE_FINGER_PRINT                     (StoreType.SECURE_USER, "pm_dp"),
    RSA_PRM_CUSTOM_FACT                     (StoreType.SECURE_USER, "ds_prm"),

    PRODUCT_SERVICES_SYNCED                 (StoreType.UNSECURE_DEFAULT, "productsServicesSynced"),
    CONNECT_FEED_SYNCED                     (StoreType.UNSECURE_DEFAULT, "connectSyncFeed"),
    ADVERTISING_IDENTIFIER                  (StoreType.UNSECURE_DEFAULT, "advertisingIdentifier"),

    CAN_USE_MARKETING_ID_FLAG               (StoreType.SECURE_USER, "canUseMarketingId"),

    ;


    /**
     * Stores see only these two strings, not the constant names, so renaming a constant keeps
     * existing data reachable while changing either string does not.
     */
    String storeName;
    String keyName;
    Keys(StoreType storeType, String name) { this.storeName = storeType.store(); this.keyName = name; }
    Keys(String storeName, String name) { this.storeName = storeName; this.keyName = name; }
    public final String getStore() { return storeName; }
    public final String getName() { return keyName; }
}
