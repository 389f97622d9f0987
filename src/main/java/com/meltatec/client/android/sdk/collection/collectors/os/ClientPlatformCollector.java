/*
 * Builds a device platform label from the wrapped build info. runCollection reads the manufacturer
 * and model, joins them into one string and wraps it in a ClientPlatformModel. The CollectorID,
 * friendly name and ConfigKeys entry it returns identify this collector to the SingleItemCollector
 * base.
 */
package com.meltatec.client.android.sdk.collection.collectors.os;

import app.core.DebugLog;
import app.core.SingleItemCollector;
import app.core.KotlinStrings;
import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.wrappers.BuildInfo;

public final class ClientPlatformCollector extends SingleItemCollector<ClientPlatformModel> {
    private final BuildInfo buildInfo;

    public ClientPlatformCollector(BuildInfo buildInfo) {
        DebugLog.checkNotNullParameter(buildInfo, "");
        this.buildInfo = buildInfo;
    }

    @Override
    public CollectorID getCollectorID() {
        return CollectorID.ClientPlatform;
    }

    @Override
    public String getFriendlyName() {
        return "client_platform";
    }

    @Override
    public ConfigKeys getConfigKey() {
        return ConfigKeys.enablePlatformFeature;
    }

    @Override
    public ClientPlatformModel runCollection() {
        String manufacturer = this.buildInfo.getManufacturer();
        String model = this.buildInfo.getModel();
        // Prefix the manufacturer unless the model string already includes it
        if (!KotlinStrings.contains(model, manufacturer, false)) {
            // Example: manufacturer "Maker" with model "M1" gives "Maker M1", while a model of
            // "Maker M1" already contains the manufacturer and is kept as it is, so the name is
            // not written twice.
            model = manufacturer + ' ' + model;
        }
        return new ClientPlatformModel(model);
    }
}
