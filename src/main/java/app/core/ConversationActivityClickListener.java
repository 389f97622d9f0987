/*
 * Click listener bound to one ConversationActivity; it ignores the clicked view and delegates to
 * the activity's static goBack helper.
 */
package app.core;

import android.view.View;

import com.dorrifen.banking.android.chat.livechat.ui.activity.ConversationActivity;

public final class ConversationActivityClickListener implements View.OnClickListener {
    private ConversationActivity activity;

    public ConversationActivityClickListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void onClick(View view) {
        ConversationActivity.goBack(this.activity);
    }
}
