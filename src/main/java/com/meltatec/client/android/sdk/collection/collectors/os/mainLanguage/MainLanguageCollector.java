/*
 * Reads the default locale from the wrapped Locale and reports its string form as a
 * MainLanguageModel. Its CollectorID, friendly name and ConfigKeys entry mark it as the main
 * language collector.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.mainLanguage;

import app.core.DebugLog;
import app.core.SingleItemCollector;
import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.wrappers.Locale;

public final class MainLanguageCollector extends SingleItemCollector<MainLanguageModel> {
    private final Locale locale;

    public MainLanguageCollector(Locale locale) {
        DebugLog.checkNotNullParameter(locale, "");
        this.locale = locale;
    }

    @Override
    public ConfigKeys getConfigKey() {
        return ConfigKeys.enableMainLanguageFeature;
    }

    @Override
    public CollectorID getCollectorID() {
        return CollectorID.MainLanguage;
    }

    @Override
    public String getFriendlyName() {
        return "main_lang";
    }

    @Override
    public MainLanguageModel runCollection() {
        // This local variable shadows the field, so only this.locale refers to the wrapper. The
        // string is computed again on each call to runCollection rather than cached.
        String locale = this.locale.getDafault().toString();
        DebugLog.checkNotNullExpressionValue(locale, "");
        return new MainLanguageModel(locale);
    }
}
