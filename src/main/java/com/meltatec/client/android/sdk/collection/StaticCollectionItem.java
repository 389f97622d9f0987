package com.meltatec.client.android.sdk.collection;

import app.core.CollectedData;

import org.json.JSONArray;

/**
 * An item gathered once per session: serialized as [static field name, value].
 */
public abstract class StaticCollectionItem extends CollectedData {

    protected final JSONArray buildStatic(String staticFieldName, Object value) {
        JSONArray entry = new JSONArray();
        entry.put(staticFieldName);
        entry.put(value);
        return entry;
    }
}
