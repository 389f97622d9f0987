/*
 * Adapts an async dialog lookup to a MessagingCallback: a non-null DialogRecord goes to onSuccess,
 * and a null result goes to onFailure.
 */
package app.core;

public final class ActiveDialogCallback implements AsyncRequest.AsyncCallback {

    private MessagingCallback callback;

    public ActiveDialogCallback(MessagingCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        // Any result that is not a DialogRecord throws ClassCastException here.
        DialogRecord dialog = (DialogRecord) result;
        if (dialog != null) {
            callback.onSuccess(dialog);
        } else {
            callback.onFailure(new Exception("Dialog not found"));
        }
    }
}
