/*
 * Supplies the device manufacturer as a single-item collector: the identity methods return a fixed
 * friendly name, collector ID and config key, and runCollection reads the manufacturer from the
 * injected BuildInfo and wraps it in a DeviceManufacturerModel.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.manufacturer;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.wrappers.BuildInfo;

import app.core.DebugLog;
import app.core.SingleItemCollector;

public final class DeviceManufacturerCollector extends SingleItemCollector<DeviceManufacturerModel> {
    private final BuildInfo buildInfo;

    public DeviceManufacturerCollector(BuildInfo buildInfo) {
        DebugLog.checkNotNullParameter(buildInfo, "");
        this.buildInfo = buildInfo;
    }

    @Override
    public final String getFriendlyName() {
        return "device_manufacturer";
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.DeviceManufacturer;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.enableDeviceManufacturerFeature;
    }

    @Override
    public final DeviceManufacturerModel runCollection() {
        // BuildInfo is queried on every call, so each run builds a new model rather than reusing a
        // stored one.
        return new DeviceManufacturerModel(this.buildInfo.getManufacturer());
    }
}
