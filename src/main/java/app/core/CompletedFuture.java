package app.core;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * An implementation of {@link java.util.concurrent.Future} that is always done and holds a fixed value.
 *
 * @param <V> type of the value
 */
public final class CompletedFuture<V> implements Future<V> {

    private V value;
    private boolean cancelled;

    public CompletedFuture(V value) {
        this.value = value;
    }

    /**
     * Always reports success and sets the flag, but get still returns the value afterwards.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled = true;
        return cancelled;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() {
        return value;
    }

    /**
     * Never blocks; timeout and unit are ignored.
     */
    @Override
    public V get(long timeout, TimeUnit unit) {
        return value;
    }
}
