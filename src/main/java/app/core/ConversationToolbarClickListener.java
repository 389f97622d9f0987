/*
 * Click listener that ignores the clicked view and passes the ChatContext given at construction to
 * ConversationToolBar.notifyFeedbackHidden.
 */
package app.core;

import android.view.View;

import com.dorrifen.banking.android.chat.livechat.ui.toolbar.ConversationToolBar;

public final class ConversationToolbarClickListener implements View.OnClickListener {
    private final ChatContext conversation;

    public ConversationToolbarClickListener(ChatContext conversation) {
        this.conversation = conversation;
    }

    @Override
    public final void onClick(View view) {
        ConversationToolBar.notifyFeedbackHidden(this.conversation);
    }
}
