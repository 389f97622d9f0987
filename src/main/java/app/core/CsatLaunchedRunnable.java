/*
 * Relays onClosed to the delegate, then sends the CSAT launched action as a local broadcast with
 * no extras.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;

public final class CsatLaunchedRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;

    @Override
    public final void run() {
        // The delegate goes before the broadcast, so an exception from it stops the broadcast.
        dispatcher.delegate.onClosed();
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent("LP_ON_CSAT_LAUNCHED_INTENT_ACTION"));
    }

    public CsatLaunchedRunnable(ConversationEventNotifier dispatcher) {
        this.dispatcher = dispatcher;
    }
}
