package app.core;

/**
 * Watches the host application's screens and reports, through its {@link LifecycleTracker},
 * whether any of them is in front (ActivityLifecycleMonitor).
 */
public interface ActivityMonitor {

    LifecycleTracker getLifecycle();

    /** Drops the shared monitor; the next one is made afresh. */
    void clearInstance();
}
