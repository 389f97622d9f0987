package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;
import com.evdedex.messaging.LpError;

/**
 * Runs for onError. The delegate gets the error before the broadcast goes out.
 */
public final class ErrorRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private LpError error;
    private String message;

    @Override
    public final void run() {
        dispatcher.delegate.onError(error, message);
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        Intent intent = new Intent("LP_ON_ERROR_TYPE_INTENT_ACTION");
        intent.putExtra("LP_ON_ERROR_MESSAGE_INTENT_STRING_EXTRA", message);
        // The error type travels as the LpError ordinal, so the enum order is part of the
        // broadcast contract. A null error throws after the delegate call, and no broadcast is
        // sent.
        intent.putExtra("LP_ON_ERROR_INTENT_INT_EXTRA", error.ordinal());
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public ErrorRunnable(ConversationEventNotifier dispatcher, LpError error, String message) {
        this.dispatcher = dispatcher;
        this.error = error;
        this.message = message;
    }
}
