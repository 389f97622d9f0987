/*
 * Holds a source string and emits it as a static collection entry named by the DeviceSource
 * collector's static field name, the value SourceCollector produces on each run.
 */
package com.meltatec.client.android.sdk.collection.collectors.library;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import app.core.DebugLog;

import org.json.JSONArray;

public final class SourceModel extends StaticCollectionItem {

    public SourceModel(final String source) {
        DebugLog.checkNotNull(source, "");
        this.source = source;
    }

    private final String source;

    public final String getSource() {
        return source;
    }

    @Override
    public final JSONArray toJSONArray() {
        return buildStatic(CollectorID.DeviceSource.getStaticFieldName(), this.source);
    }
}
