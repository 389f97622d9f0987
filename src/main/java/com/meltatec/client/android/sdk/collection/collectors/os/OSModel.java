/*
 * Wraps the OS version string from OSCollector and serializes it with buildStatic, keyed by the
 * static field name of CollectorID.OS, which is the same ID the collector reports.
 */
package com.meltatec.client.android.sdk.collection.collectors.os;

import app.core.DebugLog;
import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class OSModel extends StaticCollectionItem {
    private final String os;

    public OSModel(String os) {
        super();
        DebugLog.checkNotNullParameter(os, "");
        this.os = os;
    }

    public final String getOs() {
        return this.os;
    }

    @Override
    public JSONArray toJSONArray() {
        return buildStatic(CollectorID.OS.getStaticFieldName(), this.os);
    }
}
