package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * A dialog's CSAT and closed broadcasts: the conversation screen handles them as its
 * conversation's (same extras).
 */
public final class CsatDialogListener implements BroadcastRegistrar.BroadcastListener {
    private final ConversationFragment fragment;

    public CsatDialogListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        Intent conversationIntent = new Intent(intent);
        conversationIntent.setAction("BROADCAST_UPDATE_DIALOG_CLOSED".equals(intent.getAction())
                ? "BROADCAST_UPDATE_CONVERSATION_CLOSED" : "BROADCAST_UPDATE_CSAT_CONVERSATION");
        fragment.handleConversationUpdate(conversationIntent);
    }
}
