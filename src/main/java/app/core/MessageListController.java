package app.core;

import android.text.TextUtils;

import com.evdedex.infra.messaging_ui.uicomponents.list.ChatMessageListRecyclerView;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.bom.bank.R;

/**
 * The message list of one brand's conversation: the rows it shows (messages, in time order, the
 * loading row while history loads and the agent's typing row last), kept up to date by its
 * loader, which listens to the messages store.
 */
public final class MessageListController {

    private static final String TAG = "MessageListController";

    public final ChatMessageListRecyclerView recyclerView;
    public final String brandId;
    public final List<ParticipantItem> messages = new ArrayList<>();
    public final MessageListAdapter adapter;
    public final Loader loader;
    final PlaceholderView scrollDownIndicator;
    final HistoryListener historyListener;
    /** A campaign's message is shown instead of the empty view. */
    public boolean campaignActive;
    /** The stored history reached the list. */
    public boolean historyLoaded;

    public MessageListController(ChatMessageListRecyclerView recyclerView, String brandId, PlaceholderView scrollDownIndicator,
                                 ContextualBehavior contextualBehavior, HistoryListener historyListener) {
        this.recyclerView = recyclerView;
        this.brandId = brandId;
        this.scrollDownIndicator = scrollDownIndicator;
        this.historyListener = historyListener;
        this.adapter = new MessageListAdapter(brandId, messages, contextualBehavior,
                AppController.getInstance().messagingManager.queueHelper.playbackController);
        this.loader = new Loader(this);
    }

    /**
     * Shows the loading row and has the messages store hand the loader the brand's newest
     * messages.
     */
    public final void loadHistory() {
        new ShowHistoryLoadingTask(loader).run();
        AppController.getInstance().messagingManager.amsMessages.registerListener(loader, AmsMessages.MessagesSortedBy.TargetId, brandId);
    }

    final void addItem(ParticipantItem item, int index, String reason) {
        MessagingLog.debug(TAG, reason + ": add row at " + index, null);
        messages.add(index, item);
        if (adapter.extraItemIndex >= index) {
            adapter.extraItemIndex++;
        }
    }

    final void removeLoadingItem(int index, String reason) {
        MessagingLog.debug(TAG, reason + ": remove row at " + index, null);
        if (messages.get(index).message.type == MessagingChatMessage.MessageType.LOADING) {
            messages.remove(index);
            if (adapter.extraItemIndex > index) {
                adapter.extraItemIndex--;
            }
        }
    }

    /**
     * Binds count rows from start again; a negative count means up to the end of the list.
     */
    final void refreshRange(int start, int count) {
        adapter.notifyItemRangeChanged(start, count < 0 ? messages.size() - start : count);
    }

    /**
     * The agent's typing row is the adapter's extra row, always the last.
     */
    public final void setAgentTyping(boolean typing, String agentName) {
        if (typing && adapter.extraItemIndex == -1) {
            String text = recyclerView.getContext().getString(R.string.lp_accessibility_is_typing);
            MessagingChatMessage typingMessage = new MessagingChatMessage(null, text, System.currentTimeMillis(), "", "",
                    MessagingChatMessage.MessageType.AGENT, MessagingChatMessage.MessageState.RECEIVED, EncryptionVersion.NONE);
            messages.add(new ParticipantItem(typingMessage, agentName, null));
            adapter.extraItemIndex = messages.size() - 1;
            adapter.notifyItemInserted(adapter.extraItemIndex);
        } else if (!typing && adapter.extraItemIndex != -1) {
            messages.remove(adapter.extraItemIndex);
            adapter.remove(adapter.extraItemIndex);
            adapter.extraItemIndex = -1;
        }
    }

    /**
     * The row of this stored message (the same row id, or the same event id: a message the store
     * tells of as added carries no row id yet), or -1.
     */
    final int indexOf(MessagingChatMessage message) {
        for (int index = 0; index < messages.size(); index++) {
            MessagingChatMessage shown = messages.get(index).message;
            if (index != adapter.extraItemIndex && shown.type != MessagingChatMessage.MessageType.LOADING
                    && ((message.rowId != -1L && shown.rowId == message.rowId) || (!TextUtils.isEmpty(message.eventId) && message.eventId.equals(shown.eventId)))) {
                return index;
            }
        }
        return -1;
    }

    /** Where a message of this time goes: after the rows of the same time or earlier, before the typing row. */
    final int insertionIndex(long timestamp) {
        int end = adapter.extraItemIndex == -1 ? messages.size() : adapter.extraItemIndex;
        int index = end;
        while (index > 0 && messages.get(index - 1).message.timestamp > timestamp) {
            index--;
        }
        return index;
    }

    final void showHistory(ArrayList<ParticipantItem> items) {
        new RemoveHistoryLoadingTask(loader).run();
        new RemoveNewMessagesLoadingTask(loader).run();
        ParticipantItem typingItem = adapter.extraItemIndex == -1 ? null : messages.get(adapter.extraItemIndex);
        messages.clear();
        messages.addAll(items);
        if (typingItem != null) {
            messages.add(typingItem);
            adapter.extraItemIndex = messages.size() - 1;
        }
        adapter.notifyDataSetChanged();
        historyLoaded = true;
        if (items.isEmpty() && !campaignActive) {
            historyListener.showEmptyView();
        } else {
            historyListener.hideEmptyView();
        }
        historyListener.onHistoryLoaded();
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    final void showAdded(ParticipantItem item) {
        int existing = indexOf(item.message);
        if (existing != -1) {
            showUpdated(item);
            return;
        }
        int index = insertionIndex(item.message.timestamp);
        addItem(item, index, "add message");
        adapter.notifyItemInserted(index);
        historyListener.hideEmptyView();
        // A paused list stays where the user left it.
        if (!adapter.paused) {
            recyclerView.scrollToPosition(messages.size() - 1);
        } else {
            scrollDownIndicator.show();
        }
    }

    final void showUpdated(ParticipantItem item) {
        int index = indexOf(item.message);
        if (index != -1) {
            messages.set(index, item);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Listens to the messages store (on its queue) and hands what it tells to the list on the
     * main thread.
     */
    public static final class Loader implements AmsMessages.MessagesListener {
        public final MessageListController controller;
        /** The history loading row's index, -1 when none is shown. */
        public int historyLoadingIndex = -1;
        /** The new-messages loading row's index, -1 when none is shown. */
        public int newMessagesLoadingIndex = -1;

        Loader(MessageListController controller) {
            this.controller = controller;
        }

        @Override
        public final void onMessagesLoaded(ArrayList<ParticipantItem> messages) {
            controller.adapter.handler.post(() -> controller.showHistory(messages));
        }

        @Override
        public final void onMessageAdded(ParticipantItem message) {
            controller.adapter.handler.post(() -> controller.showAdded(message));
        }

        @Override
        public final void onMessageUpdated(ParticipantItem message) {
            controller.adapter.handler.post(() -> controller.showUpdated(message));
        }

        /**
         * The messages of this time range were moved to their dialog or came in: they are read again,
         * each joining the list or replacing its shown form.
         */
        @Override
        public final void onUpdateMessages(long fromTimestamp, long toTimestamp) {
            AsyncRequest<ArrayList<ParticipantItem>> request = AppController.getInstance().messagingManager.amsMessages
                    .loadMessages(AmsMessages.MessagesSortedBy.TargetId, controller.brandId, -1, toTimestamp, fromTimestamp);
            request.callback = items -> {
                if (items != null) {
                    for (ParticipantItem item : items) {
                        onMessageAdded(item);
                    }
                }
            };
            request.execute();
        }

        @Override
        public final void onAddWelcomeMessage() {
        }

        @Override
        public final void a(boolean value) {
        }

        @Override
        public final void b(String value) {
        }

        @Override
        public final void d() {
        }

        @Override
        public final void onQueryMessagesResult(long fromTimestamp, long toTimestamp) {
        }

        @Override
        public final void e() {
        }

        @Override
        public final void e(String value) {
        }
    }
}
