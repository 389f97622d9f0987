/*
 * Reports the processor count from the Java runtime and the total memory from ActivityManager.
 */
package com.meltatec.client.android.sdk.core.device;

import android.app.ActivityManager;
import android.content.Context;

import com.meltatec.client.android.sdk.core.ApplicationCache;

/** The device's processor cores and memory. */
public final class HardwareService {

    private final ApplicationCache applicationCache;

    public HardwareService(ApplicationCache applicationCache) {
        this.applicationCache = applicationCache;
    }

    public final int numberOfCores() {
        // This counts the processors available to the runtime, and the number can change while the
        // app runs.
        return Runtime.getRuntime().availableProcessors();
    }

    /** Total memory in bytes, or -1 when it can't be read. */
    public final double getRAM() {
        // ApplicationCache.get() throws IllegalStateException before the Application is set.
        ActivityManager activityManager = (ActivityManager) applicationCache.get().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return -1;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // A missing manager and a zero totalMem both give -1. The value is returned as a double,
        // even though totalMem is a long.
        return memoryInfo.totalMem > 0 ? memoryInfo.totalMem : -1;
    }
}
