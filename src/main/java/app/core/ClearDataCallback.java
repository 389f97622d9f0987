package app.core;

/**
 * Second step of clearAllConversationData, once the brand's messages are gone: its dialogs and
 * conversations leave memory at once and the stored copies are deleted on the database queue.
 */
public final class ClearDataCallback implements AsyncRequest.AsyncCallback<Integer> {
    private final MessagingManager messagingManager;
    private final String brandId;

    public ClearDataCallback(MessagingManager messagingManager, String brandId) {
        this.messagingManager = messagingManager;
        this.brandId = brandId;
    }

    @Override
    public final void onResult(Integer deletedMessages) {
        MessagingLog.debug("Messaging", "clearAllConversationData: messages deleted: " + deletedMessages, null);
        ConversationStore dialogs = messagingManager.dialogsManager;
        dialogs.removeDialogsOfBrand(brandId);
        DatabaseQueue.enqueue(new AsyncRequestRunner(new AsyncRequest<>(new ConversationStoreClearTask(dialogs, brandId))));
        ConversationRepository conversations = messagingManager.conversationsManager;
        conversations.removeConversationsOfBrand(brandId);
        DatabaseQueue.enqueue(new AsyncRequestRunner(new AsyncRequest<>(new ConversationRepositoryClearTask(conversations, brandId))));
    }
}
