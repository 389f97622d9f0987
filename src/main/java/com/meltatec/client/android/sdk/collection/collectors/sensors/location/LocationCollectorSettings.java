/*
 * Reads location settings from CollectorConfig, where the request delay is stored in seconds,
 * forced into a valid range with a fallback and returned in milliseconds, while the request
 * timeout is a constant.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.location;

import app.core.CollectorConfig;

public final class LocationCollectorSettings {


    private final CollectorConfig configurationRepository;

    public LocationCollectorSettings(CollectorConfig configRepository) {
        this.configurationRepository = configRepository;
    }

    private final long validateRequestDelay() {
        long delay = this.configurationRepository.getLong("locationEventsRequestDelaySec");
        boolean IN_BETWEEN = (1L <= delay && 6000L > delay);
        boolean DEFAULT = !IN_BETWEEN;
        // The condition equals !IN_BETWEEN: a value of 30 is kept and getRequestDelay gives 30000
        // ms, while 0 or 6000 becomes 6000 and gives 6000000 ms.
        if (!IN_BETWEEN && DEFAULT) {
            delay = 6000L;
        }

        return delay;
    }

    public final long getRequestDelay() {
        return this.validateRequestDelay() * 1000L;
    }

    public final long getRequestTimeout() {
        return 6000000L;
    }


    public final long getTimeout() {
        return this.configurationRepository.getLong("locationEventsTimeoutMsec");
    }

    public final float getLocationRefreshDistance() {
       // The long that is read is widened to float, so very large values may lose precision.
       return this.configurationRepository.getLong("locationRefreshDistance");
    }
    public final long getLocationRefreshTime() {
        return this.configurationRepository.getLong("locationRefreshTime");
    }
}
