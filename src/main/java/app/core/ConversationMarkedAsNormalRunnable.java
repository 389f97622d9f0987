/*
 * Relays onResume to the notifier's delegate, then broadcasts the conversation-marked-as-normal
 * action locally with no extras.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;

public final class ConversationMarkedAsNormalRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;

    @Override
    public final void run() {
        dispatcher.delegate.onResume();
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        // Receivers registered with LocalBroadcastManager for this action get an intent that
        // carries no data.
        LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent("LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION"));
    }

    public ConversationMarkedAsNormalRunnable(ConversationEventNotifier dispatcher) {
        this.dispatcher = dispatcher;
    }
}
