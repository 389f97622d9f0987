/*
 * Holds the single platform string that ClientPlatformCollector produces and serializes it through
 * the inherited buildStatic helper, keyed by the ClientPlatform collector's static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.os;

import app.core.DebugLog;
import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class ClientPlatformModel extends StaticCollectionItem {
    private final String platform;

    public ClientPlatformModel(String platform) {
        super();
        DebugLog.checkNotNullParameter(platform, "");
        this.platform = platform;
    }

    public final String getPlatform() {
        return this.platform;
    }

    @Override
    public JSONArray toJSONArray() {
        // The field name comes from CollectorID.ClientPlatform, the same ID the collector reports,
        // so the two stay in step.
        return buildStatic(CollectorID.ClientPlatform.getStaticFieldName(), this.platform);
    }
}
