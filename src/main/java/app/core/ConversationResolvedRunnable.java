/*
 * Passes a conversation update to the delegate, then broadcasts the conversation-resolved action
 * with the event attached.
 */
package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.api.response.types.CloseReason;
import com.evdedex.infra.Infra;

public final class ConversationResolvedRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private ConversationEvent conversation;

    @Override
    public final void run() {
        CloseReason closeReason = conversation.closeReason;
        // The delegate runs first with the same event object that is then put into the intent.
        dispatcher.delegate.onConversationUpdated(conversation);
        Context applicationContext = Infra.instance.getApplicationContext();
        Context c = applicationContext.getApplicationContext();
        Intent intent = new Intent("LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION");
        // Receivers read the event under this extra key. The conversation-started broadcast uses
        // the same key.
        intent.putExtra("LP_CONVERSATION_DATA_INTENT_PARCELABLE_EXTRA", conversation);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public ConversationResolvedRunnable(ConversationEventNotifier dispatcher, ConversationEvent conversation) {
        this.dispatcher = dispatcher;
        this.conversation = conversation;
    }
}
