package app.core;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Ends a history query once every dialog's update reported: the conversation's request in progress
 * is removed and the listener told it succeeded, or, when any update failed, the query fails.
 */
final class MessagesCallback implements ThreadSafeCollector.CompletionCallback<Boolean> {
    private final QueryMessagesIncaCommand command;

    MessagesCallback(QueryMessagesIncaCommand command) {
        this.command = command;
    }

    @Override
    public final void onComplete(ArrayList<Boolean> results) {
        if (results.contains(Boolean.FALSE)) {
            command.onQueryFailed();
            return;
        }
        if (!TextUtils.isEmpty(command.conversationId)) {
            ConversationRepository repository = command.session.conversationsManager;
            ConversationRecord record = repository.getCurrentConversation(command.conversationId);
            if (record != null) {
                record.concurrentRequestsCounter--;
            }
            EventBus2.post(new ConversationUpdateEvent(repository, command.conversationId, -1));
        }
        if (command.listener != null) {
            command.listener.onConnected();
        }
    }
}
