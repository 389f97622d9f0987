/*
 * Supplies the device model string as a single-item collector with a fixed friendly name,
 * collector ID and config key, and builds a DeviceModelModel from the injected BuildInfo each time
 * runCollection runs.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.model;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.wrappers.BuildInfo;

import app.core.DebugLog;
import app.core.SingleItemCollector;

public final class DeviceModelCollector extends SingleItemCollector<DeviceModelModel> {
    private final BuildInfo buildInfo;

    public DeviceModelCollector(BuildInfo buildInfo) {
        DebugLog.checkNotNullParameter(buildInfo, "");
        this.buildInfo = buildInfo;
    }

    @Override
    public final String getFriendlyName() {
        return "device_model";
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.DeviceModel;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        // Returns its own feature key, distinct from the manufacturer collector's, even though
        // both collectors read from the same BuildInfo.
        return ConfigKeys.enableDeviceModelFeature;
    }

    @Override
    public final DeviceModelModel runCollection() {
        return new DeviceModelModel(this.buildInfo.getModel());
    }
}
