package com.meltatec.client.android.sdk.collection.collectors.sensors;

/** How a sensor collector samples: the period between samples and the sensor's registration delay. */
public abstract class SensorCollectorSettings {

    public abstract long getSamplePeriod();

    public abstract int getSensorRegistrationDelay();
}
