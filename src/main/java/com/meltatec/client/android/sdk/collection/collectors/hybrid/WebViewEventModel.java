/*
 * Wraps a JSONArray of web view event data and returns that same instance from toJSONArray, so
 * later edits to the array appear in the output.
 */
package com.meltatec.client.android.sdk.collection.collectors.hybrid;

import app.core.CollectedData;
import app.core.DebugLog;

import org.json.JSONArray;

public final class WebViewEventModel extends CollectedData {

    private final JSONArray data;

    public WebViewEventModel(JSONArray data) {
        DebugLog.checkNotNullParameter(data, "");
        this.data = data;
    }

    @Override
    public final JSONArray toJSONArray() {
        return data;
    }

}
