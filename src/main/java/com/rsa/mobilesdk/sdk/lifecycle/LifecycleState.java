package com.rsa.mobilesdk.sdk.lifecycle;

/**
 * The host application's state as ActivityLifecycleMonitor reports it: INITIALIZED until the first
 * screen resumes, then RESUMED while a screen is in front and PAUSED when none is.
 */
public enum LifecycleState {
    INITIALIZED,
    RESUMED,
    PAUSED
}
