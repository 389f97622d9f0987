/*
 * Tracks whether any activity of the app is in the foreground. It counts resumes and pauses
 * through activity lifecycle callbacks registered on the Application, and turns the count's
 * transitions into RESUMED and PAUSED state changes on a shared dispatcher. getInstance lazily
 * creates one instance and keeps it in a static field, and observers read the state through
 * getLifecycle.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.rsa.mobilesdk.sdk.lifecycle.LifecycleState;

public class ActivityLifecycleMonitor implements ActivityMonitor {
    /**
     * Number of activities resumed but not yet paused; the pause handler keeps it from going below
     * zero when a pause arrives without a matching resume.
     */
    int startedCount = 0;
    final LifecycleDispatcher lifecycle = new LifecycleDispatcher(this);
    boolean needsResumeEvent = true;

    private static ActivityLifecycleMonitor instance;

    private ActivityLifecycleMonitor(Context appCtx) {
        final ActivityLifecycleMonitor monitor = this;
        ((Application) appCtx.getApplicationContext()).registerActivityLifecycleCallbacks(
                new BaseLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        monitor.startedCount++;
                        // Only the 0 to 1 transition fires RESUMED. Switching screens pauses the
                        // old activity before resuming the new one, so the count goes 1, 0, 1 and
                        // a PAUSED is sent, then a RESUMED.
                        if (monitor.startedCount == 1 && monitor.needsResumeEvent) {
                            monitor.lifecycle.moveToState(LifecycleState.RESUMED);
                            monitor.needsResumeEvent = false;
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (monitor.startedCount > 0) {
                            monitor.startedCount--;
                        }
                        if (monitor.startedCount == 0) {
                            monitor.needsResumeEvent = true;
                            monitor.lifecycle.moveToState(LifecycleState.PAUSED);
                        }
                    }
                });
    }

    public static ActivityMonitor getInstance(final Context context) {
        synchronized (ActivityLifecycleMonitor.class) {
            if (instance == null) {
                if (context.getApplicationContext() instanceof Application) {
                    instance = new ActivityLifecycleMonitor(context);
                } else {
                    throw new IllegalStateException(
                            "Not able to monitor application state. The context is not of type "
                                    + " Application");
                }
            }
            return instance;
        }
    }

    @Override
    public final LifecycleTracker getLifecycle() {
        return lifecycle;
    }

    @Override
    public final void clearInstance() {
        instance = null;
    }
}
