package app.core;

/**
 * A {@link Subscription} links a {@link Subscriber} to a {@link Publisher}.
 */
public interface Subscription {

    void cancel();

    /**
     * Signals demand for n more elements from the publisher.
     */
    void request(long n);
}
