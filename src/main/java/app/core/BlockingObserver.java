package app.core;

import java.util.concurrent.CountDownLatch;

/**
 * An emitter the caller can wait on: {@link #blockingGet} returns the value once it is emitted,
 * or throws the emitted error (wrapped when it is checked).
 */
public final class BlockingObserver<T> implements Emitter<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private T value;
    private Throwable error;

    @Override
    public void onSuccess(T value) {
        this.value = value;
        done.countDown();
    }

    @Override
    public void onError(Throwable error) {
        this.error = error;
        done.countDown();
    }

    public T blockingGet() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        }
        if (error != null) {
            throw new RuntimeException(error);
        }
        return value;
    }
}
