/*
 * Holds one muid string and serializes it with the inherited buildStatic helper, keyed by the MUID
 * collector's static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.muid;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import app.core.DebugLog;

import org.json.JSONArray;

public final class MuidModel extends StaticCollectionItem {
    /**
     * Immutable after construction; getMuid returns this same reference.
     */
    private final String muid;

    public MuidModel(String muid) {
        DebugLog.checkNotNullParameter(muid, "");
        this.muid = muid;
    }

    public final String getMuid() {
        return this.muid;
    }

    @Override
    public final JSONArray toJSONArray() {
        return buildStatic(CollectorID.MUID.getStaticFieldName(), this.muid);
    }
}
