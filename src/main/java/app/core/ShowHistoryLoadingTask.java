/*
 * Adds a loading row at the top of the message list while history is fetched, at most once at a
 * time. It runs only when no history row is recorded, and it records index 0 for
 * RemoveHistoryLoadingTask to remove later.
 */
package app.core;

import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.MessagingChatMessage;

import org.bom.bank.R;

public final class ShowHistoryLoadingTask implements Runnable{

    private MessageListController.Loader loader;

    @SuppressWarnings("WeakerAccess")
    public ShowHistoryLoadingTask(MessageListController.Loader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (loader.historyLoadingIndex == -1) {
            MessagingLog.instance.log("MessagesAsListLoader_LOAD", "show loading for history", null);
            long timestamp;
            // The row's time sits one millisecond before the oldest message so it sorts first: a
            // first message at 1000 gives 999. An empty list uses the current time instead.
            if (loader.controller.messages.isEmpty()) {
                timestamp = System.currentTimeMillis();
            } else {
                timestamp = loader.controller.messages.get(0).message.timestamp - 1;
            }
            MessagingChatMessage loadingMessage = new MessagingChatMessage(null, loader.controller.recyclerView.getContext().getString(R.string.lp_still_loading_message),
                    timestamp, "", "", MessagingChatMessage.MessageType.LOADING, MessagingChatMessage.MessageState.RECEIVED, EncryptionVersion.NONE);
            loadingMessage.serverSequence = -1;
            loadingMessage.rowId = -1L;
            ParticipantItem loadingitem = new ParticipantItem(loadingMessage, null, null);

            // Set before addItem, which inserts the row at this index, the top of the list.
            loader.historyLoadingIndex = 0;

            loader.controller.addItem(loadingitem, loader.historyLoadingIndex, "showLoadingForHistory");
            loader.controller.recyclerView.announceForAccessibility(loader.controller.recyclerView.getContext().getString(R.string.lp_accessibility_still_loading_messages));
            loader.controller.adapter.notifyRangeChanged(loader.historyLoadingIndex, 1, 0);
            loader.controller.refreshRange(0, 1);
        }
    }
}
