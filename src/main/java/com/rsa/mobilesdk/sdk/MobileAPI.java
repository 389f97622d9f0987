package com.rsa.mobilesdk.sdk;

import android.hardware.SensorManager;

/**
 * Settings of the device-data SDK that its collectors read: the value reported for data that
 * cannot be read, the default sensor sampling period and the verbose-log switch.
 */
public final class MobileAPI {

    /** Reported in place of a value the device will not give (no permission, no radio). */
    public static String unavailableValue = "";

    /** Sampling period (microseconds) of sensors registered without one. */
    public static int defaultSamplingPeriod = SensorManager.SENSOR_DELAY_NORMAL;

    /** Verbose logging of the checks. */
    public static boolean verboseLogging = false;

    private MobileAPI() {
    }
}
