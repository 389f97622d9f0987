package com.meltatec.client.android.sdk.wrappers;

import android.util.DisplayMetrics;

/** Makes the DisplayMetrics a display fills in. */
public class DisplayMetricsFactory {

    public DisplayMetrics createMetrics() {
        return new DisplayMetrics();
    }
}
