/*
 * Relays onConversationRemoved to the delegate, then broadcasts the conversation-started action
 * with the event attached.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;

public final class ConversationStartedRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private ConversationEvent conversation;

    @Override
    public final void run() {
        // Calls the delegate's onConversationRemoved, the same callback through which
        // ConversationEventNotifier posts this Runnable.
        dispatcher.delegate.onConversationRemoved(conversation);
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        Intent intent = new Intent("LP_ON_CONVERSATION_STARTED_INTENT_ACTION");
        // Same extra key as the resolved broadcast, so a receiver can read the event the same way
        // for both actions.
        intent.putExtra("LP_CONVERSATION_DATA_INTENT_PARCELABLE_EXTRA", conversation);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public ConversationStartedRunnable(ConversationEventNotifier dispatcher, ConversationEvent conversation) {
        this.dispatcher = dispatcher;
        this.conversation = conversation;
    }
}
