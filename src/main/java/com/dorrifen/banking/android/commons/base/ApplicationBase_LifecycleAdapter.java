/*
 * Dispatches process lifecycle events to ApplicationBase through direct method calls. Only
 * ON_START and ON_STOP are handled; any other event returns without a call.
 */
package com.dorrifen.banking.android.commons.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Forwards {@link Lifecycle.Event#ON_START} and {@link Lifecycle.Event#ON_STOP} to the
 * matching methods of {@link ApplicationBase}.
 */
public class ApplicationBase_LifecycleAdapter
        implements GeneratedAdapter {
    private ApplicationBase application;

    ApplicationBase_LifecycleAdapter(ApplicationBase application) {
        this.application = application;
    }

    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean isMethodThere, MethodCallsLogger methodCallsLogger) {
        final boolean hasLogger = methodCallsLogger != null;
        if (isMethodThere) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is present, the method runs only if approveCall accepts its name with
            // call type 1, so the logger can block a repeated dispatch.
            if (!hasLogger || methodCallsLogger.approveCall("appInForeground", 1)) {
                application.appInForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || methodCallsLogger.approveCall("appInBackground", 1)) {
                application.appInBackground();
            }
            return;
        }
    }
}
