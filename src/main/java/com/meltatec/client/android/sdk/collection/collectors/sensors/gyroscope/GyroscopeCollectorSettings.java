/*
 * Supplies gyroscope collector settings by reading named keys from a CollectorConfig on each call,
 * without caching, mirroring AccelerometerCollectorSettings with gyro-specific keys for sample
 * period, registration delay and threshold.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.gyroscope;

import com.meltatec.client.android.sdk.collection.collectors.sensors.InteractionSensorSettings;

import app.core.CollectorConfig;
import app.core.DebugLog;

public final class GyroscopeCollectorSettings extends InteractionSensorSettings {

    private final CollectorConfig configurationRepository;

    public GyroscopeCollectorSettings(CollectorConfig configurationRepository) {

        DebugLog.checkNotNull(configurationRepository, "");
        this.configurationRepository = configurationRepository;
    }

    @Override
    public final long getSamplePeriod() {

        return configurationRepository.getLong("gyroEventsSamplePeriod");
    }

    @Override
    public final int getSensorPrecision() {

        // Same key as the accelerometer settings, so one configured precision applies to both
        // sensors.
        return configurationRepository.getInt("sensorsDecimalPrecisionPoints");
    }

    @Override
    public final int getSensorRegistrationDelay() {

        return configurationRepository.getInt("gyroEventsSensorRegistrationDelay");
    }

    @Override
    public final boolean isMotionAroundTouch() {

        return configurationRepository.getBoolean("isMotionAroundTouch");
    }

    public final double getThreshold() {

        // Read fresh on each call like the other getters, returned as a double.
        return configurationRepository.getDouble("gyroEventsThreshold");
    }
}
