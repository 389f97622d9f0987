package app.core;

/**
 * Logs how many stored conversations clearHistory deleted.
 */
public final class ClearConversationsCallback implements AsyncRequest.AsyncCallback<Integer> {

    @Override
    public final void onResult(Integer deleted) {
        MessagingLog.debug("Messaging", "clearHistory: conversations deleted: " + deleted, null);
    }
}
