/*
 * Keys for preference stores, exposed through the Key interface. Each constant resolves its store
 * name from the given StoreType once, in the constructor. The single constant names the key
 * geoJsonOverSeasUpdatedTime in the unsecure default store.
 */
package com.dorrifen.banking.android.commons.geojson;

import com.dorrifen.banking.android.commons.preferences.AppPreferencesProvider;
import com.dorrifen.banking.commons.store.Key;

import app.core.DebugLog;

public enum GeoJsonKeys implements Key {
    GEOJSON_OVERSEAS_UPDATED_TIME(AppPreferencesProvider.StoreType.UNSECURE_DEFAULT, "geoJsonOverSeasUpdatedTime");

    private final String storeName;
    private final String keyName;

    GeoJsonKeys(final AppPreferencesProvider.StoreType location, final String name) {
        final String storeValue = location.store();
        DebugLog.check(storeValue, "");
        this.storeName = storeValue;
        this.keyName = name;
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
