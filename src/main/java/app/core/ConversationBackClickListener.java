/*
 * Click listener bound to one ConversationActivity; any click, whatever the view, calls the
 * activity's static finishOnBack helper.
 */
package app.core;

import android.view.View;

import com.dorrifen.banking.android.chat.livechat.ui.activity.ConversationActivity;

public final class ConversationBackClickListener implements View.OnClickListener {
    private ConversationActivity activity;

    public ConversationBackClickListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void onClick(View view) {
        ConversationActivity.finishOnBack(this.activity);
    }
}
