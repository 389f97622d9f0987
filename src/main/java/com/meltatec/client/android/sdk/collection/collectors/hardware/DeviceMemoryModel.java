/*
 * Immutable holder for a device memory figure as a double, which toJSONArray passes to buildStatic
 * under the DeviceMemory static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class DeviceMemoryModel
        extends StaticCollectionItem {
    private final double deviceMemory;

    public DeviceMemoryModel(double deviceMemory) {
        this.deviceMemory = deviceMemory;
    }

    public final double getDeviceMemory() {
        return deviceMemory;
    }

    @Override
    public JSONArray toJSONArray() {
        // No unit conversion or rounding happens here; the value goes out exactly as it was
        // constructed.
        return buildStatic(CollectorID.DeviceMemory.getStaticFieldName(), deviceMemory);
    }
}
