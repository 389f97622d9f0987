/*
 * Receives one outcome of an asynchronous operation: either a result or a Throwable.
 */
package app.core;

public interface Callback<T, E extends Throwable> {
    void onError(E e);

    void onSuccess(T t);
}
