package app.core;

import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.android.chat.livechat.ui.toolbar.ConversationToolBar;

/**
 * Broadcast listener bound to one ConversationToolBar. Each broadcast, whatever its intent or
 * context, triggers ConversationToolBar.refreshAgentHeader, so the intent's contents never change
 * what happens.
 */
public final class ToolBarNavigationListener implements BroadcastRegistrar.BroadcastListener {
    private ConversationToolBar toolBar;

    public ToolBarNavigationListener(ConversationToolBar conversationToolBar) {
        this.toolBar = conversationToolBar;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        ConversationToolBar.refreshAgentHeader(this.toolBar);
    }
}
