/*
 * Wraps one MAC address string and serializes it through the inherited buildStatic helper under
 * the MACAddress collector's static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.macAddress;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import app.core.DebugLog;

import org.json.JSONArray;

public final class MACAddressModel extends StaticCollectionItem {
    /**
     * Final and set once in the constructor, so each toJSONArray call emits the same value.
     */
    private final String macAddress;

    public MACAddressModel(String macAddress) {
        DebugLog.checkNotNullParameter(macAddress, "");
        this.macAddress = macAddress;
    }

    public final String getMacAddress() {
        return this.macAddress;
    }

    @Override
    public final JSONArray toJSONArray() {
        return buildStatic(CollectorID.MACAddress.getStaticFieldName(), this.macAddress);
    }
}
