package app.core;

import com.rsa.mobilesdk.sdk.lifecycle.LifecycleState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The {@link LifecycleTracker} of an {@link ActivityMonitor} (the one it is made for): tells each
 * observer of every move its monitor makes and keeps the state moved to.
 */
public final class LifecycleDispatcher extends LifecycleTracker {
    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private volatile LifecycleState state = LifecycleState.INITIALIZED;

    public LifecycleDispatcher(ActivityMonitor monitor) {
    }

    /**
     * Observers are told while getState() still gives the state being left: SensorCollector
     * registers its sensors only on leaving INITIALIZED or PAUSED.
     */
    public void moveToState(LifecycleState state) {
        for (LifecycleObserver observer : observers) {
            observer.onLifecycleStateChanged(state);
        }
        this.state = state;
    }

    @Override
    public LifecycleState getState() {
        return state;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }
}
