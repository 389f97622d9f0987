package com.evdedex.infra.utils;

/**
 * The device facts the SDK reports.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The device's operating system name. */
    public static String getOsName() {
        return "ANDROID";
    }
}
