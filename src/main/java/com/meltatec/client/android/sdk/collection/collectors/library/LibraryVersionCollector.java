/*
 * Supplies the library version string as a single collected item, gated by the
 * enableVersionFeature config key and identified as LibraryVersion, the same ID its model uses for
 * its static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.library;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;

import app.core.DebugLog;
import app.core.SingleItemCollector;

public final class LibraryVersionCollector extends SingleItemCollector<LibraryVersionModel> {

    public LibraryVersionCollector(final String versionName) {
        DebugLog.checkNotNull(versionName, "");
        this.versionName = versionName;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.enableVersionFeature;
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.LibraryVersion;
    }

    @Override
    public final String getFriendlyName() {
        return "version_client";
    }

    /**
     * Builds a new model from the stored name on each call, and the name cannot change after
     * construction.
     */
    @Override
    public final LibraryVersionModel runCollection() {
        return new LibraryVersionModel(this.versionName);
    }

    private final String versionName;
}
