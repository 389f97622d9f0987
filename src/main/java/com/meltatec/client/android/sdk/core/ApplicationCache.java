package com.meltatec.client.android.sdk.core;

import android.app.Application;

/** Holds the Application the SDK was started with. */
public final class ApplicationCache {

    private volatile Application application;

    public final void set(Application application) {
        this.application = application;
    }

    /** The Application; the SDK must have been started. */
    public final Application get() {
        Application current = application;
        if (current == null) {
            throw new IllegalStateException("The application is not set");
        }
        return current;
    }

    /** The Application, or null before the SDK is started. */
    public final Application tryGet() {
        return application;
    }
}
