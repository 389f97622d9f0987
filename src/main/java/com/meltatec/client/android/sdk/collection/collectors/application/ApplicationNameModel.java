/*
 * Static collection item carrying an application's display name and package name, serialized as a
 * two-element array wrapped by buildStatic under the ApplicationName collector's static field
 * name.
 */
package com.meltatec.client.android.sdk.collection.collectors.application;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import app.core.DebugLog;

import org.json.JSONArray;

public final class ApplicationNameModel extends StaticCollectionItem {
    private final String applicationName;
    private final String packageName;

    public ApplicationNameModel(String applicationName, String packageName) {
        DebugLog.checkNotNullParameter(applicationName, "");
        DebugLog.checkNotNullParameter(packageName, "");
        this.applicationName = applicationName;
        this.packageName = packageName;
    }

    public final String getApplicationName() {
        return this.applicationName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public final JSONArray toJSONArray() {
        JSONArray array = new JSONArray();
        // Both values go through clearNull before being stored, in the order name then package
        // name, which readers rely on by index.
        array.put(clearNull(this.applicationName));
        array.put(clearNull(this.packageName));
        return buildStatic(CollectorID.ApplicationName.getStaticFieldName(), array);
    }
}
