/*
 * Relays a disconnect to the notifier's delegate and then broadcasts the
 * conversation-fragment-closed action inside the app process.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;

public final class ConversationFragmentClosedRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;

    @Override
    public final void run() {
        // The delegate is notified before the broadcast, so an exception here stops the broadcast.
        dispatcher.delegate.onDisconnected();
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent("LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION"));
    }

    public ConversationFragmentClosedRunnable(ConversationEventNotifier dispatcher) {
        this.dispatcher = dispatcher;
    }
}
