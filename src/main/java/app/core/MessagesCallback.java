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
            command.session.conversationsManager.onQueryMessagesEnded(command.conversationId);
        }
        if (command.listener != null) {
            command.listener.onConnected();
        }
    }
}
