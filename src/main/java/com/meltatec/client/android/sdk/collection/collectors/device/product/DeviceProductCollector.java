/*
 * Collector that builds one DeviceProductModel from the product string BuildInfo reports, and
 * identifies itself by the DeviceProduct collector ID, the enableDeviceProductFeature config key
 * and the name device_product.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.product;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.wrappers.BuildInfo;

import app.core.SingleItemCollector;

public final class DeviceProductCollector extends SingleItemCollector<DeviceProductModel> {
    private final BuildInfo buildInfo;

    public DeviceProductCollector(BuildInfo buildInfo) {
        this.buildInfo = buildInfo;
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.DeviceProduct;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.enableDeviceProductFeature;
    }

    @Override
    public final String getFriendlyName() {
        return "device_product";
    }

    @Override
    public final DeviceProductModel runCollection() {
        // BuildInfo is read again on every call, so each run returns a fresh model and keeps no
        // cached one.
        return new DeviceProductModel(this.buildInfo.getProduct());
    }
}
