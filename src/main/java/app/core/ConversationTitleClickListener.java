/*
 * Click listener holding a target string; on any click it passes the string to
 * ConversationToolBar.trackScreen and ignores the clicked view.
 */
package app.core;

import android.view.View;

import com.dorrifen.banking.android.chat.livechat.ui.toolbar.ConversationToolBar;

public final class ConversationTitleClickListener implements View.OnClickListener {
    private String target;

    public ConversationTitleClickListener(String target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ConversationToolBar.trackScreen(this.target);
    }
}
