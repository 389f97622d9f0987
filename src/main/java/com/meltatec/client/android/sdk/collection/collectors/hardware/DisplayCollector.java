/*
 * Reads the default display's size and density. The constructor fetches the WindowManager once
 * from the cached context. Each runCollection fills a fresh DisplayMetrics from the default
 * display and copies its pixel width, pixel height and x/y dpi into a DisplayModel. The other
 * overrides supply the Display collector ID, the enableDisplayFeature config key and the name
 * "display".
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.core.ApplicationCache;
import com.meltatec.client.android.sdk.wrappers.DisplayMetricsFactory;

import app.core.DebugLog;
import app.core.SingleItemCollector;

public final class DisplayCollector
        extends SingleItemCollector<DisplayModel> {
    private final DisplayMetricsFactory metricsFactory;
    private final WindowManager windowManager;

    public DisplayCollector(ApplicationCache cache, DisplayMetricsFactory metricsFactory) {
        DebugLog.checkNotNullParameter(cache, "");
        DebugLog.checkNotNullParameter(metricsFactory, "");
        this.metricsFactory = metricsFactory;
        // The window service is looked up at construction, so the cache must already hold its
        // context when the collector is built.
        Object systemService = cache.get().getSystemService(Context.WINDOW_SERVICE);
        DebugLog.checkNotNull(systemService);
        windowManager = (WindowManager) systemService;
    }

    @Override
    public CollectorID getCollectorID() {
        return CollectorID.Display;
    }

    @Override
    public ConfigKeys getConfigKey() {
        return ConfigKeys.enableDisplayFeature;
    }

    @Override
    public String getFriendlyName() {
        return "display";
    }

    @Override
    public DisplayModel runCollection() {
        Display display = windowManager.getDefaultDisplay();

        // A new metrics object per call keeps runs from sharing state; getMetrics fills it in
        // place.
        DisplayMetrics dm = metricsFactory.createMetrics();
        display.getMetrics(dm);

        return new DisplayModel(-1, dm.widthPixels, dm.heightPixels, dm.xdpi, dm.ydpi);
    }
}
