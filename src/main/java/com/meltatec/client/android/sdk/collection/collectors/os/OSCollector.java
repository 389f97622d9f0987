/*
 * Reports the OS version string from the wrapped build info as an OSModel, passing the value
 * through without reshaping it, unlike ClientPlatformCollector. Its CollectorID, friendly name and
 * ConfigKeys entry tie it to the OS collector.
 */
package com.meltatec.client.android.sdk.collection.collectors.os;

import app.core.DebugLog;
import app.core.SingleItemCollector;
import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.wrappers.BuildInfo;

public final class OSCollector extends SingleItemCollector<OSModel> {
    private final BuildInfo buildInfo;

    public OSCollector(BuildInfo buildInfo) {
        DebugLog.checkNotNullParameter(buildInfo, "");
        this.buildInfo = buildInfo;
    }

    @Override
    public CollectorID getCollectorID() {
        return CollectorID.OS;
    }

    @Override
    public String getFriendlyName() {
        return "os";
    }

    @Override
    public ConfigKeys getConfigKey() {
        return ConfigKeys.enableOSVersionFeature;
    }

    @Override
    public OSModel runCollection() {
        // The version is read on each call to runCollection instead of being cached in the
        // constructor.
        return new OSModel(this.buildInfo.getVersion());
    }
}
