/*
 * Reads touch-collection options from a CollectorConfig held for the object's lifetime; each
 * getter looks its key up again on every call instead of caching the value.
 */
package com.meltatec.client.android.sdk.collection.collectors.touch;

import app.core.CollectorConfig;
import app.core.DebugLog;

public final class TouchSettings {
    private final CollectorConfig configurationRepository;

    public TouchSettings(CollectorConfig collectorConfig) {
        DebugLog.checkNotNullParameter(collectorConfig, "");
        this.configurationRepository = collectorConfig;
    }

    public final boolean getEnableGlobalTouchCollectionMode() {
        return this.configurationRepository.getBoolean("enableGlobalTouchCollectionMode");
    }

    public final int getTouchSizePrecision() {
        return this.configurationRepository.getInt("touchSizePrecision");
    }
}
