package app.core;

import com.rsa.mobilesdk.sdk.lifecycle.LifecycleState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The {@link LifecycleTracker} of an {@link ActivityMonitor} (the one it is made for): keeps the state its monitor moves it
 * to and tells each observer of every move.
 */
public final class LifecycleDispatcher extends LifecycleTracker {
    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private volatile LifecycleState state = LifecycleState.INITIALIZED;

    public LifecycleDispatcher(ActivityMonitor monitor) {
    }

    public void moveToState(LifecycleState state) {
        this.state = state;
        for (LifecycleObserver observer : observers) {
            observer.onLifecycleStateChanged(state);
        }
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
