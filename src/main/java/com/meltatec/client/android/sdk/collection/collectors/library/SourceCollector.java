/*
 * Provides a fixed source string as a single collected item, enabled through enableSourceFeature
 * and reported as DeviceSource, matching the ID SourceModel uses for its field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.library;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;

import app.core.DebugLog;
import app.core.SingleItemCollector;

public final class SourceCollector extends SingleItemCollector<SourceModel> {

    public SourceCollector(final String source) {
        DebugLog.checkNotNull(source, "");
        this.source = source;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.enableSourceFeature;
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.DeviceSource;
    }

    @Override
    public final String getFriendlyName() {
        return "device_source";
    }

    /**
     * Each call returns a new SourceModel around the same stored string, and the string is set
     * only in the constructor.
     */
    @Override
    public final SourceModel runCollection() {
        return new SourceModel(this.source);
    }

    public final String getSource() {
        return source;
    }

    private final String source;
}
