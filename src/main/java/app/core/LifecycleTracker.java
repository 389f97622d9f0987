package app.core;

import com.rsa.mobilesdk.sdk.lifecycle.LifecycleState;

/**
 * Abstract class to annotate the lifecycle scope of activities.
 */
public abstract class LifecycleTracker {
    /**
     * Returns the current {@link LifecycleState} of the host application.
     *
     * @return the current {@link LifecycleState} of the host application
     */
    public abstract LifecycleState getState();

    /**
     * Adds an {@link LifecycleObserver} for callbacks from lifecycle events.
     *
     * @param observer the {@link LifecycleObserver} to add
     */
    public abstract void addObserver(LifecycleObserver observer);

    /**
     * Removes an {@link LifecycleObserver} for callbacks from lifecycle events.
     *
     * @param observer the {@link LifecycleObserver} to remove
     */
    public abstract void removeObserver(LifecycleObserver observer);
}
