/*
 * Holds a list of keyboard names and serializes it as a nested JSON array, keyed by the static
 * field name of CollectorID.Keyboards.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.keyboard;

import app.core.DebugLog;
import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import java.util.List;

import org.json.JSONArray;

public final class KeyboardModel extends StaticCollectionItem {
    private final List<String> keyboardList;

    public KeyboardModel(List<String> keyboardList) {
        super();
        DebugLog.checkNotNullParameter(keyboardList, "");
        // The list is stored by reference, not copied, so later changes made by the caller appear
        // in the next toJSONArray result.
        this.keyboardList = keyboardList;
    }

    public final List<String> getKeyboardList() {
        return this.keyboardList;
    }

    @Override
    public JSONArray toJSONArray() {
        // Each call builds a new JSONArray from the list's current contents, so an empty list
        // produces an empty array.
        return buildStatic(CollectorID.Keyboards.getStaticFieldName(), new JSONArray(this.keyboardList));
    }
}
