/*
 * Removes the loading row for new messages from the controller's list and adapter, then marks it
 * gone by setting the index back to -1.
 */
package app.core;

import org.bom.bank.R;

public final class RemoveNewMessagesLoadingTask implements Runnable {

    private MessageListController.Loader loader;

    @SuppressWarnings("WeakerAccess")
    public RemoveNewMessagesLoadingTask(MessageListController.Loader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // Unlike the history task, the index isn't checked against the list's size; only a
        // negative index skips removal.
        if (loader.newMessagesLoadingIndex >= 0) {
            MessagingLog.instance.log("MessagesAsListLoader_LOAD", "remove loading for NewMessages", null);
            loader.controller.removeLoadingItem(loader.newMessagesLoadingIndex, "removeLoadingForNewMessages");
            loader.controller.recyclerView.announceForAccessibility(loader.controller.recyclerView.getContext().getString(R.string.lp_accessibility_loaded_messages));
            loader.controller.adapter.remove(loader.newMessagesLoadingIndex);
            loader.newMessagesLoadingIndex = -1;
        }
    }
}
