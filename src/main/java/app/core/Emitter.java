package app.core;

/**
 * Receives the single outcome of a {@link Promise}: its value or its error.
 */
public interface Emitter<T> {
    void onSuccess(T value);

    void onError(Throwable error);
}
