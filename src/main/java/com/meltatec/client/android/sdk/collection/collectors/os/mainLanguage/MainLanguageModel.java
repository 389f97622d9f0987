/*
 * Holds the default-locale string from MainLanguageCollector and serializes it with buildStatic,
 * keyed by the static field name of CollectorID.MainLanguage, which matches the ID the collector
 * reports.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.mainLanguage;

import app.core.DebugLog;
import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class MainLanguageModel extends StaticCollectionItem {
    private final String mainLanguage;

    public MainLanguageModel(String mainLanguage) {
        super();
        DebugLog.checkNotNullParameter(mainLanguage, "");
        this.mainLanguage = mainLanguage;
    }

    public final String getMainLanguage() {
        return this.mainLanguage;
    }

    @Override
    public JSONArray toJSONArray() {
        return buildStatic(CollectorID.MainLanguage.getStaticFieldName(), this.mainLanguage);
    }
}
