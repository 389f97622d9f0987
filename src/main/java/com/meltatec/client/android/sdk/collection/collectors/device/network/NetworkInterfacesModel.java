/*
 * Holds a list of JSON objects describing network interfaces and serializes the whole list as one
 * JSONArray value through buildStatic under the NetworkInterfaces collector's static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.network;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import java.util.List;

import app.core.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NetworkInterfacesModel extends StaticCollectionItem {
    private final List<JSONObject> networkInterfaces;

    public NetworkInterfacesModel(List<? extends JSONObject> networkInterfaces) {
        DebugLog.checkNotNullParameter(networkInterfaces, "");
        // The cast keeps the caller's list itself rather than a copy, and toJSONArray builds its
        // array at call time, so later changes to that list appear in the output.
        this.networkInterfaces = (List<JSONObject>) networkInterfaces;
    }

    public final List<JSONObject> getNetworkInterfaces() {
        return this.networkInterfaces;
    }

    @Override
    public final JSONArray toJSONArray() {
        return buildStatic(CollectorID.NetworkInterfaces.getStaticFieldName(), new JSONArray(this.networkInterfaces));
    }
}
