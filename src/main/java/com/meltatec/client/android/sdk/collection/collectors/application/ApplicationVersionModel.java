/*
 * Static collection item holding the application version string, which toJSONArray hands directly
 * to buildStatic under the ApplicationVersion collector's static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.application;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class ApplicationVersionModel extends StaticCollectionItem {
    private final String version;

    /**
     * The version is stored as given, with no null check.
     */
    public ApplicationVersionModel(String version) {
        this.version = version;
    }

    public final String getVersion() {
        return this.version;
    }

    @Override
    public final JSONArray toJSONArray() {
        return buildStatic(CollectorID.ApplicationVersion.getStaticFieldName(), this.version);
    }
}
