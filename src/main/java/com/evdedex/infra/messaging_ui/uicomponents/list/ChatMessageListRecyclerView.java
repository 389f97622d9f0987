package com.evdedex.infra.messaging_ui.uicomponents.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ContextualBehavior;
import app.core.HistoryListener;
import app.core.MessagingLog;
import app.core.MessageListController;
import app.core.MessagingManager;
import app.core.PlaceholderView;

/**
 * The conversation's message list. It is set up for one brand (setup) once it is in a window;
 * until then controller is null and historyRequested records that history was asked for, so the
 * set-up loads it.
 */
public class ChatMessageListRecyclerView extends RecyclerView {

    private static final String TAG = "ChatMessageListRecyclerView";

    /** The list's controller, null until the list is set up. */
    public MessageListController controller;
    /** History was asked for before the list was set up: the set-up loads it. */
    public boolean historyRequested;

    public ChatMessageListRecyclerView(Context context) {
        super(context);
    }

    public ChatMessageListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMessageListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the list up for the brand: newest messages at the bottom, its controller and adapter.
     * A second call keeps the first set-up.
     */
    public final void setup(String brandId, PlaceholderView scrollDownIndicator, ContextualBehavior contextualBehavior,
                        HistoryListener historyListener) {
        if (this.controller != null) {
            return;
        }
        MessagingLog.logDebug(TAG, "setup list for brand " + brandId, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        this.controller = new MessageListController(this, brandId, scrollDownIndicator, contextualBehavior, historyListener);
        setAdapter(this.controller.adapter);
        if (this.historyRequested) {
            this.historyRequested = false;
            this.controller.loadHistory();
        }
    }

    /**
     * Connected: the rows are bound again, since their messages may have changed meanwhile, and
     * the history loads if it has not yet (as after sign-in), or once the list is set up.
     */
    public final void onConnectionChanged(boolean connected) {
        MessageListController controller = this.controller;
        if (!connected) {
            return;
        }
        if (controller == null) {
            this.historyRequested = true;
        } else {
            controller.adapter.notifyDataSetChanged();
            if (!controller.historyLoaded) {
                controller.loadHistory();
            }
        }
    }

    /**
     * Shows or hides the agent's typing row at the bottom of the list.
     */
    public final void setAgentIsTyping(boolean typing, String agentName) {
        MessageListController controller = this.controller;
        if (controller != null) {
            controller.setAgentTyping(typing, agentName);
        }
    }

    /**
     * Sets the message list up once it is attached to a window, and stops it listening to the
     * messages store when it leaves the window.
     */
    public static class WindowAttachListener implements ViewTreeObserver.OnWindowAttachListener {
        private final ChatMessageListRecyclerView list;
        private final String brandId;
        private final PlaceholderView scrollDownIndicator;
        private final ContextualBehavior contextualBehavior;
        private final HistoryListener historyListener;
        private final MessagingManager messagingManager;

        public WindowAttachListener(ChatMessageListRecyclerView list, String brandId, PlaceholderView scrollDownIndicator,
                                    ContextualBehavior contextualBehavior, HistoryListener historyListener,
                                    MessagingManager messagingManager) {
            this.list = list;
            this.brandId = brandId;
            this.scrollDownIndicator = scrollDownIndicator;
            this.contextualBehavior = contextualBehavior;
            this.historyListener = historyListener;
            this.messagingManager = messagingManager;
        }

        @Override
        public void onWindowAttached() {
            list.setup(brandId, scrollDownIndicator, contextualBehavior, historyListener);
        }

        @Override
        public void onWindowDetached() {
            list.getViewTreeObserver().removeOnWindowAttachListener(this);
            messagingManager.amsMessages.unregisterListener();
        }
    }
}
