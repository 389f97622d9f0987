/*
 * Event carrying a single Activity reference, set once at construction and read back through
 * getActivity.
 */
package com.meltatec.client.android.sdk.events;

import android.app.Activity;

import app.core.IEvent;

public final class ActivityChangedEvent
implements IEvent {
    private final Activity activity;

    public final Activity getActivity() {
        return this.activity;
    }

    public ActivityChangedEvent(Activity activity) {
        this.activity = activity;
    }
}
