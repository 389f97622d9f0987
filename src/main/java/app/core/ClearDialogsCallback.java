package app.core;

/**
 * Logs how many stored dialogs clearHistory deleted.
 */
public final class ClearDialogsCallback implements AsyncRequest.AsyncCallback<Integer> {

    @Override
    public final void onResult(Integer deleted) {
        MessagingLog.debug("Messaging", "clearHistory: dialogs deleted: " + deleted, null);
    }
}
