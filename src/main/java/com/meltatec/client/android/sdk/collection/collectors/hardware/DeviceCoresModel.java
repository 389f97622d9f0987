/*
 * Immutable holder for a core count, which toJSONArray passes to buildStatic under the DeviceCores
 * static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class DeviceCoresModel
        extends StaticCollectionItem {
    private final int deviceCores;

    public DeviceCoresModel(int deviceCores) {
        this.deviceCores = deviceCores;
    }

    public final int getDeviceCores() {
        return deviceCores;
    }

    @Override
    public JSONArray toJSONArray() {
        // The raw int goes out with no scaling or validation, so a zero or negative count passes
        // through unchanged.
        return buildStatic(CollectorID.DeviceCores.getStaticFieldName(), deviceCores);
    }
}
