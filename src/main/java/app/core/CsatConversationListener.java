package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Hands the conversation's CSAT and closed broadcasts to the conversation screen.
 */
public final class CsatConversationListener implements BroadcastRegistrar.BroadcastListener {
    private final ConversationFragment fragment;

    public CsatConversationListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        fragment.handleConversationUpdate(intent);
    }
}
