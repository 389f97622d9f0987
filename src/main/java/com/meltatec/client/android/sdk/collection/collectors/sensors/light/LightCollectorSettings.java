/*
 * Supplies the light collector's sample period and sensor registration delay by reading fixed keys
 * from the injected CollectorConfig on every call, so no value is cached here and a changed
 * setting shows on the next read.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.light;

import com.meltatec.client.android.sdk.collection.collectors.sensors.SensorCollectorSettings;

import app.core.CollectorConfig;

public final class LightCollectorSettings extends SensorCollectorSettings {
    private final CollectorConfig configurationRepository;

    public LightCollectorSettings(CollectorConfig configRepository) {
        super();
        this.configurationRepository = configRepository;
    }

    @Override
    public final long getSamplePeriod() {
        return this.configurationRepository.getLong("lightEventsSamplePeriod");
    }

    @Override
    public final int getSensorRegistrationDelay() {
        return this.configurationRepository.getInt("lightEventsSensorRegistrationDelay");
    }
}
