/*
 * Masks touch coordinates when the collector config flag "enableCoordinatesMasking" is true, by
 * overwriting X and Y with the fixed value -1000. When the flag is false, the touch location
 * passes through untouched.
 */
package com.meltatec.client.android.sdk.core.masking;

import com.meltatec.client.android.sdk.collection.collectors.touch.TouchLocation;

import app.core.CollectorConfig;

public final class CoordinatesMaskingService {
    private final CollectorConfig configurationRepository;
    private final int coordinatesMaskingValue = -1000;

    /**
     * The flag is looked up on every call rather than read once at construction.
     */
    private final boolean isMaskingEnabled() {
        return configurationRepository.getBoolean("enableCoordinatesMasking");
    }

    // Replaces both coordinates with a fixed value when masking is enabled.
    public final TouchLocation mask(TouchLocation touchLocation) {
        // The given TouchLocation is changed in place and the same instance is returned, so any
        // other holder of that object also sees the masked values.
        if (this.isMaskingEnabled()) {
            touchLocation.setX(this.coordinatesMaskingValue);
            touchLocation.setY(this.coordinatesMaskingValue);
        }
        return touchLocation;
    }

    public CoordinatesMaskingService(CollectorConfig collectorConfig) {
        this.configurationRepository = collectorConfig;
    }
}
