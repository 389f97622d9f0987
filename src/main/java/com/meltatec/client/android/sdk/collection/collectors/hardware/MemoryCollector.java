/*
 * Single-item collector for device memory, gated by the enableMemoryFeature key: runCollection
 * reads the RAM value from HardwareService, rounds it up to a power of two, scales it down and
 * wraps the result in a DeviceMemoryModel.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.core.device.HardwareService;

import app.core.DebugLog;
import app.core.SingleItemCollector;

public final class MemoryCollector extends SingleItemCollector<DeviceMemoryModel> {

    private final HardwareService hardwareService;

    public MemoryCollector(HardwareService hardwareService) {
        DebugLog.checkNotNullParameter(hardwareService, "");

        this.hardwareService = hardwareService;
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.DeviceMemory;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.enableMemoryFeature;
    }

    @Override
    public final String getFriendlyName() {
        return "device_memory";
    }

    @Override
    public final DeviceMemoryModel runCollection() {
        // For 3,000,000,000 the base-2 log is about 31.48, ceil gives 32, and 2^32 / 1,048,576 =
        // 4096.0; an input of 0 gives 2 to the power of negative infinity, which is 0.0, and
        // negative or NaN input fails the check and yields 0.0.
        double ram = hardwareService.getRAM();

        // round up to the next power of two and convert bytes to megabytes
        ram = ram >= 0.0 ? Math.pow(2.0, Math.ceil(Math.log(ram) / Math.log(2.0)))
                / Math.pow(1024.0, 2.0) : 0.0;

        return new DeviceMemoryModel(ram);
    }
}
