/*
 * Immutable carrier for the manufacturer string taken from BuildInfo, serialized by buildStatic
 * under the DeviceManufacturer collector's static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.manufacturer;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import app.core.DebugLog;

import org.json.JSONArray;

public final class DeviceManufacturerModel extends StaticCollectionItem {
    private final String manufacturer;

    public DeviceManufacturerModel(String manufacturer) {
        DebugLog.checkNotNullParameter(manufacturer, "");
        this.manufacturer = manufacturer;
    }

    public final String getManufacturer() {
        return this.manufacturer;
    }

    @Override
    public final JSONArray toJSONArray() {
        // Keyed by the same CollectorID that DeviceManufacturerCollector reports, so the output
        // field matches the collector that produces this model.
        return buildStatic(CollectorID.DeviceManufacturer.getStaticFieldName(), this.manufacturer);
    }
}
