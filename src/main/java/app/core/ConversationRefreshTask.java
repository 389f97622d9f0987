/*
 * Runnable that refreshes a ConversationActivity's conversation screen using the authentication
 * and view parameters captured at construction. It first reloads the toolbar's agent header, then
 * attaches the conversation fragment for the activity's brand id, and finally invalidates the
 * options menu. All three references are read into locals and checked before any step runs.
 */
package app.core;

import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.messaging_ui.toolbar.LPToolBar;
import com.dorrifen.banking.android.chat.livechat.ui.activity.ConversationActivity;

public final class ConversationRefreshTask implements Runnable {
    private ConversationActivity activity;
    private ConversationViewParams callbacks;
    private AuthenticationParams state;

    public ConversationRefreshTask(ConversationActivity conversationActivity, AuthenticationParams authenticationParams, ConversationViewParams viewParams) {
        this.activity = conversationActivity;
        this.state = authenticationParams;
        this.callbacks = viewParams;
    }

    @Override
    public final void run() {
        ConversationActivity conversationActivity = this.activity;
        AuthenticationParams authenticationParams = this.state;
        ConversationViewParams viewParams = this.callbacks;
        DebugLog.checkNotNullParameter(conversationActivity, "");
        DebugLog.checkNotNullParameter(authenticationParams, "");
        DebugLog.checkNotNullParameter(viewParams, "");
        // The toolbar may be absent, in which case its reloadAgentHeader() call is skipped.
        LPToolBar toolBar = ConversationActivity.getToolBar(conversationActivity);
        if (toolBar != null) {
            toolBar.reloadAgentHeader();
        }
        ConversationActivity.attachFragment(conversationActivity, ConversationActivity.getBrandId(conversationActivity), authenticationParams, viewParams);
        // This comes last, so Android rebuilds the options menu only after the fragment has been
        // attached.
        conversationActivity.invalidateOptionsMenu();
    }
}
