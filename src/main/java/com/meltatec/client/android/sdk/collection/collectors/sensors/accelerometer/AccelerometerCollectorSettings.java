/*
 * Supplies accelerometer collector settings by reading named keys from a CollectorConfig on every
 * call, with no caching, so each getter returns whatever the configuration holds at that moment.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.accelerometer;

import com.meltatec.client.android.sdk.collection.collectors.sensors.InteractionSensorSettings;

import app.core.CollectorConfig;
import app.core.DebugLog;

public final class AccelerometerCollectorSettings extends InteractionSensorSettings {

    private final CollectorConfig configurationRepository;

    public AccelerometerCollectorSettings(CollectorConfig configurationRepository) {

        DebugLog.checkNotNull(configurationRepository, "");
        this.configurationRepository = configurationRepository;
    }

    @Override
    public final long getSamplePeriod() {

        // Period, delay and threshold use accelerometer-specific keys; precision and
        // isMotionAroundTouch read keys that GyroscopeCollectorSettings reads as well.
        return configurationRepository.getLong("accelerometerEventsSamplePeriod");
    }

    @Override
    public final int getSensorPrecision() {

        return configurationRepository.getInt("sensorsDecimalPrecisionPoints");
    }

    @Override
    public final int getSensorRegistrationDelay() {

        return configurationRepository.getInt("accelerometerEventsSensorRegistrationDelay");
    }

    @Override
    public final boolean isMotionAroundTouch() {

        return configurationRepository.getBoolean("isMotionAroundTouch");
    }

    public final double getThreshold() {

        // AccelerometerCollector copies this value and rereads it only in its constructor and
        // configure.
        return configurationRepository.getDouble("accelerometerEventsThreshold");
    }
}
