/*
 * Announces that the chat connection came up, first to the notifier's delegate and then to in-app
 * listeners through a local broadcast.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;

/**
 * Runs for onConnected. The delegate is told first, then the connection-changed broadcast goes out
 * with LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA set.
 */
public final class ConnectedRunnable implements Runnable {
    /**
     * Its delegate is told before the broadcast goes out.
     */
    private ConversationEventNotifier dispatcher;

    @Override
    public final void run() {
        this.dispatcher.delegate.onConnected();
        // The application context is used so no activity is held by the broadcast manager.
        Context c = Infra.instance.getApplicationContext().getApplicationContext();
        Intent intent = new Intent("LP_ON_CONNECTION_CHANGED_INTENT_ACTION");
        intent.putExtra("LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA", true);
        // LocalBroadcastManager delivers only inside this app's process.
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public ConnectedRunnable(ConversationEventNotifier dispatcher) {
        this.dispatcher = dispatcher;
    }
}
