/*
 * Adapts a Long async result to a MessagingCallback. It ignores the value and reports success with
 * null when a callback was given.
 */
package app.core;

public final class LongResultCallback implements AsyncRequest.AsyncCallback<Long> {
    private MessagingCallback<Void, Exception> callback;

    public LongResultCallback(MessagingCallback<Void, Exception> callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Long aLong) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
