/*
 * Wraps a list of per-display JSONObjects and serializes them, one array element each in list
 * order, under the Displays static field name through buildStatic.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import java.util.List;

import app.core.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DisplaysModel extends StaticCollectionItem {

    private final List<JSONObject> displays;

    public DisplaysModel(List<? extends JSONObject> displays) {
        DebugLog.checkNotNullParameter(displays, "");
        // The unchecked cast keeps the caller's own list rather than a copy, so later changes to
        // that list show in getDisplays and in the next toJSONArray.
        this.displays = (List<JSONObject>) displays;
    }

    public final List<JSONObject> getDisplays() {
        return displays;
    }

    @Override
    public final JSONArray toJSONArray() {
        final JSONArray displaysJSONArray = new JSONArray(displays);

        return buildStatic(CollectorID.Displays.getStaticFieldName(), displaysJSONArray);
    }
}
