package com.meltatec.client.android.sdk.collection.collectors.sensors;

/**
 * Settings of a motion sensor sampled around the user's touches: the decimals kept of each value and
 * whether samples are taken only around a touch.
 */
public abstract class InteractionSensorSettings extends SensorCollectorSettings {

    public abstract int getSensorPrecision();

    public abstract boolean isMotionAroundTouch();
}
