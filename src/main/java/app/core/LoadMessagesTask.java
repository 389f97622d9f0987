package app.core;

import com.evdedex.messaging.model.AmsMessages;

import java.util.ArrayList;

/**
 * First load for a newly registered messages listener: the newest messages of the brand or dialog
 * (as many as the manager's message limit), then their time range.
 */
public final class LoadMessagesTask implements Runnable {
    private final AmsMessages messages;
    private final AmsMessages.MessagesSortedBy sortedBy;
    private final String targetId;

    public LoadMessagesTask(AmsMessages messages, AmsMessages.MessagesSortedBy sortedBy, String targetId) {
        this.messages = messages;
        this.sortedBy = sortedBy;
        this.targetId = targetId;
    }

    @Override
    public final void run() {
        ArrayList<ParticipantItem> items = messages.queryMessages(sortedBy, targetId, messages.messagingManager.messageLimit, -1L, -1L);
        AmsMessages.MessagesListener listener = messages.listener != null ? messages.listener : messages.fallbackListener;
        if (items == null) {
            return;
        }
        listener.onMessagesLoaded(items);
        if (!items.isEmpty()) {
            listener.onQueryMessagesResult(items.get(0).message.timestamp, items.get(items.size() - 1).message.timestamp);
        }
    }
}
