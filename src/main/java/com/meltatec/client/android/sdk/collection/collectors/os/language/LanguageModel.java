/*
 * Holds a list of language strings and serializes it as a nested JSON array, keyed by the static
 * field name of CollectorID.Language.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.language;

import app.core.DebugLog;
import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import java.util.List;

import org.json.JSONArray;

public final class LanguageModel extends StaticCollectionItem {
    private final List<String> languagesList;

    public LanguageModel(List<String> languagesList) {
        super();
        DebugLog.checkNotNullParameter(languagesList, "");
        // The list is stored by reference without a copy, and toJSONArray builds a new JSONArray
        // from whatever the list holds when it is called, so an empty list gives an empty array.
        this.languagesList = languagesList;
    }

    public final List<String> getLanguagesList() {
        return this.languagesList;
    }

    @Override
    public JSONArray toJSONArray() {
        return buildStatic(CollectorID.Language.getStaticFieldName(), new JSONArray(this.languagesList));
    }
}
