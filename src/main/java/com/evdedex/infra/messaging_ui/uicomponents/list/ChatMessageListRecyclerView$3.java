package com.evdedex.infra.messaging_ui.uicomponents.list;

import android.view.ViewTreeObserver;

import app.core.ContextualBehavior;
import app.core.HistoryListener;
import app.core.MessagingManager;
import app.core.PlaceholderView;

/**
 * Sets the message list up once it is attached to a window, and stops it listening to the
 * messages store when it leaves the window.
 */
public class ChatMessageListRecyclerView$3 implements ViewTreeObserver.OnWindowAttachListener {
    private final ChatMessageListRecyclerView list;
    private final String brandId;
    private final PlaceholderView scrollDownIndicator;
    private final ContextualBehavior contextualBehavior;
    private final HistoryListener historyListener;
    private final MessagingManager messagingManager;

    public ChatMessageListRecyclerView$3(ChatMessageListRecyclerView list, String brandId, PlaceholderView scrollDownIndicator,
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
        list.c(brandId, scrollDownIndicator, contextualBehavior, historyListener);
    }

    @Override
    public void onWindowDetached() {
        list.getViewTreeObserver().removeOnWindowAttachListener(this);
        messagingManager.amsMessages.e();
    }
}
