package com.meltatec.client.android.sdk.core;

import android.content.Context;

/** Holds the application context the SDK was started with. */
public final class ApplicationCache {

    private volatile Context context;

    public final void set(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The application context; the SDK must have been started. */
    public final Context get() {
        Context current = context;
        if (current == null) {
            throw new IllegalStateException("The application context is not set");
        }
        return current;
    }

    /** The application context, or null before the SDK is started. */
    public final Context tryGet() {
        return context;
    }
}
