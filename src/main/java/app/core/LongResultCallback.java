package app.core;

/**
 * Adapts a Long result to a Void callback; the value is dropped and a null callback is allowed.
 */
public final class LongResultCallback implements AsyncRequest.AsyncCallback<Long> {
    private ResultCallback3<Void, Exception> callback;

    public LongResultCallback(ResultCallback3<Void, Exception> callback2) {
        this.callback = callback2;
    }

    @Override
    public final void onResult(Long aLong) {
        ResultCallback3<Void, Exception> callback2 = this.callback;
        if (callback2 != null) {
            callback2.onSuccess(null);
        }
    }
}
