/*
 * Relays onDestroy to the delegate, then sends the CSAT skipped action as a local broadcast with
 * no extras.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;

public final class CsatSkippedRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;

    @Override
    public final void run() {
        dispatcher.delegate.onDestroy();
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        // Goes through LocalBroadcastManager, so only receivers registered in this process get it.
        LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent("LP_ON_CSAT_SKIPPED_INTENT_ACTION"));
    }

    public CsatSkippedRunnable(ConversationEventNotifier dispatcher) {
        this.dispatcher = dispatcher;
    }
}
