package app.core;

/**
 * Logs how many stored messages clearHistory deleted.
 */
public final class ClearHistoryCallback implements AsyncRequest.AsyncCallback<Integer> {

    @Override
    public final void onResult(Integer deleted) {
        MessagingLog.debug("Messaging", "clearHistory: messages deleted: " + deleted, null);
    }
}
