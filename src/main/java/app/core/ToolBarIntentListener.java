package app.core;

import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.android.chat.livechat.ui.toolbar.ConversationToolBar;

/**
 * Broadcast listener bound to one ConversationToolBar. It forwards every received intent,
 * unfiltered, to ConversationToolBar.handleTypingIntent, and it does not use the Context argument.
 */
public final class ToolBarIntentListener implements BroadcastRegistrar.BroadcastListener {
    private ConversationToolBar toolBar;

    public ToolBarIntentListener(ConversationToolBar conversationToolBar) {
        this.toolBar = conversationToolBar;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        ConversationToolBar.handleTypingIntent(this.toolBar, intent);
    }
}
