/*
 * Callback that reports either completion or an error with its exception.
 */
package app.core;

public interface CompletionCallback {
    void onComplete();

    void onError(Exception exception);
}
