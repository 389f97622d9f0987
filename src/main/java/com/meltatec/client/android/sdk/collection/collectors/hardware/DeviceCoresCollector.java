/*
 * Collects the device's core count: runCollection asks HardwareService for numberOfCores and wraps
 * the answer in a DeviceCoresModel. The other overrides give the base collector its CollectorID,
 * the config key enableCoresFeature and the name "cores".
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.core.device.HardwareService;

import app.core.DebugLog;
import app.core.SingleItemCollector;

public final class DeviceCoresCollector
        extends SingleItemCollector<DeviceCoresModel> {
    private final HardwareService hardwareService;

    public DeviceCoresCollector(HardwareService hardwareService) {
        DebugLog.checkNotNullParameter(hardwareService, "");
        this.hardwareService = hardwareService;
    }

    @Override
    public CollectorID getCollectorID() {
        return CollectorID.DeviceCores;
    }

    @Override
    public ConfigKeys getConfigKey() {
        return ConfigKeys.enableCoresFeature;
    }

    @Override
    public String getFriendlyName() {
        return "cores";
    }

    @Override
    public DeviceCoresModel runCollection() {
        // A new model is built on every call, so each run reflects the service's answer at that
        // moment.
        return new DeviceCoresModel(hardwareService.numberOfCores());
    }
}
