package com.meltatec.client.android.sdk.collection;

import android.os.SystemClock;

/**
 * Opens motion sampling around the user's touches: after each touch the gate stays open for the
 * given window (milliseconds).
 */
public final class SensorGateKeeper {

    private final long windowMillis;
    private volatile long lastTouch = Long.MIN_VALUE / 2;

    public SensorGateKeeper(long windowMillis) {
        this.windowMillis = windowMillis;
    }

    /** A touch happened now. */
    public final void onTouch() {
        lastTouch = SystemClock.elapsedRealtime();
    }

    public final boolean isOpen() {
        return SystemClock.elapsedRealtime() - lastTouch <= windowMillis;
    }
}
