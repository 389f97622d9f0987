package app.core;

/**
 * Receives the elements emitted by a {@link Publisher}.
 */
public interface Subscriber<T> {

    void onComplete();

    void onError(final Throwable t);

    void onNext(T t);

    /**
     * Hands over the subscription used to request more elements or cancel.
     */
    void onSubscribe(final Subscription s);
}
