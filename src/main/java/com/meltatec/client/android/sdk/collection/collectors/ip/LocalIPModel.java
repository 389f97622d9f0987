/*
 * Carries the local IP address strings gathered for the LocalIP collector and turns them into a
 * static collection entry.
 */
package com.meltatec.client.android.sdk.collection.collectors.ip;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import java.util.List;

import app.core.DebugLog;

import org.json.JSONArray;

public final class LocalIPModel extends StaticCollectionItem {

    private final List<String> ipList;

    public LocalIPModel(final List<String> ipList) {
        DebugLog.checkNotNull(ipList, "");
        this.ipList = ipList;
    }

    public final List<String> getIpList() {
        return ipList;
    }

    @Override
    public final JSONArray toJSONArray() {
        // The constructor keeps the caller's list, not a copy, so its contents are read here at
        // call time.
        final JSONArray arr = new JSONArray(ipList);
        return buildStatic(CollectorID.LocalIP.getStaticFieldName(), arr);
    }
}
