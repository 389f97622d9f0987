/*
 * Callback that reports either success or an error with its exception.
 */
package app.core;

public interface ErrorCallback2 {

    void onSuccess();

    void onError(Exception exception);
}
