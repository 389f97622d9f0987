package app.core;

/**
 * The result of an asynchronous messaging request: onSuccess with its value, or onFailure with
 * what went wrong.
 */
public interface MessagingCallback<T, E extends Throwable> {
    void onSuccess(T result);

    void onFailure(E error);
}
