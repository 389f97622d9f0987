package app.core;

/**
 * Source of elements delivered to {@link Subscriber}s.
 */
public interface Publisher<T> {

    /**
     * Accepts a subscriber for T or any supertype of T.
     */
    void subscribe(final Subscriber<? super T> subscriber);
}
