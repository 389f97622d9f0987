/*
 * Removes the history loading row from the message list when its stored index still points inside
 * the list. It then clears that index so a new row can be shown later.
 */
package app.core;

import org.bom.bank.R;

public final class RemoveHistoryLoadingTask implements Runnable {

    private MessageListController.Loader loader;

    @SuppressWarnings("WeakerAccess")
    public RemoveHistoryLoadingTask(MessageListController.Loader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {

        String message = "remove loading for history = " + " indexLoadingHistory = " + loader.historyLoadingIndex;
        MessagingLog.instance.log("MessagesAsListLoader_LOAD", message, null);
        // Both bounds are needed: -1 means there is no row, and an index at or past the list's
        // size points outside it. For example, size 5 and index 5 skips removal.
        if ((loader.controller.messages.size() > loader.historyLoadingIndex) && (loader.historyLoadingIndex >= 0)) {
            MessagingLog.instance.log("MessagesAsListLoader_LOAD", "remove loading for history", null);
            loader.controller.removeLoadingItem(loader.historyLoadingIndex, "removeLoadingForHistory");
            loader.controller.recyclerView.announceForAccessibility(loader.controller.recyclerView.getContext().getString(R.string.lp_accessibility_loaded_messages));
            loader.controller.adapter.remove(loader.historyLoadingIndex);
            // Reset to -1, the value ShowHistoryLoadingTask checks before adding another row.
            loader.historyLoadingIndex = -1;
            loader.controller.refreshRange(0, -1);
        }
    }
}
