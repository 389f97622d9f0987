/*
 * Wraps a list of Bluetooth JSON objects as a static collection item, emitted through buildStatic
 * under the Bluetooth collector's static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import java.util.List;

import app.core.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BluetoothModel
        extends StaticCollectionItem {
    private final List<JSONObject> bluetoothList;

    @SuppressWarnings("unchecked")
    public BluetoothModel(List<? extends JSONObject> bluetoothList) {
        DebugLog.checkNotNullParameter(bluetoothList, "");
        // The list is stored by reference, not copied, so later changes by the caller show up in
        // getBluetoothList and in every later toJSONArray result.
        this.bluetoothList = (List<JSONObject>) bluetoothList;
    }

    public final List<JSONObject> getBluetoothList() {
        return bluetoothList;
    }

    @Override
    public JSONArray toJSONArray() {
        return buildStatic(CollectorID.Bluetooth.getStaticFieldName()
                , new JSONArray(bluetoothList));
    }
}
