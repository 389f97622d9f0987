package app.core;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdedex.infra.Infra;

/**
 * Runs once the satisfaction survey slid out of the conversation screen: sends
 * LP_ON_CSAT_DISMISSED_INTENT_ACTION locally with no extras.
 */
public final class SlideOutFinishedRunnable implements Runnable {
    private final ConversationEventNotifier dispatcher;

    public SlideOutFinishedRunnable(ConversationEventNotifier dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        LocalBroadcastManager.getInstance(Infra.instance.getApplicationContext()).sendBroadcast(new Intent("LP_ON_CSAT_DISMISSED_INTENT_ACTION"));
    }
}
