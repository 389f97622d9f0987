package app.core;

import android.view.View;

import com.dorrifen.banking.android.chat.livechat.ui.toolbar.ConversationToolBar;

/**
 * Click listener holding a ChatContext; on any click it passes the context to
 * ConversationToolBar.notifyFeedbackShown and ignores the clicked view.
 */
public final class ToolBarClickListener implements View.OnClickListener {
    private ChatContext toolBar;

    public ToolBarClickListener(ChatContext chatContext) {
        this.toolBar = chatContext;
    }

    @Override
    public final void onClick(View view) {
        ConversationToolBar.notifyFeedbackShown(this.toolBar);
    }
}
