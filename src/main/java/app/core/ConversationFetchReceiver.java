/*
 * Broadcast listener that unregisters the BroadcastRegistrar stored under its conversation key on
 * any broadcast, without reading the intent's contents.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.evdedex.messaging.commands.tasks.FetchConversationManager;
import com.evdedex.messaging.commands.tasks.FetchConversationManager$5;

public final class ConversationFetchReceiver implements BroadcastRegistrar.BroadcastListener {
    private FetchConversationManager$5 parent;
    private String conversationKey;

    public ConversationFetchReceiver(FetchConversationManager$5 parent, String conversationKey) {
        this.parent = parent;
        this.conversationKey = conversationKey;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        FetchConversationManager$5 parent = this.parent;

        // The entry found for conversationKey is cast to BroadcastRegistrar; when no entry exists
        // there is nothing to unregister and the broadcast is dropped.
        BroadcastRegistrar registrar = (BroadcastRegistrar) FetchConversationManager.d(parent.manager).get(conversationKey);

        if (registrar != null) {
            // registered is cleared before the receiver is removed from its manager, so the flag
            // already shows the registrar as inactive.
            registrar.registered = false;
            BroadcastRegistrar.Receiver receiver = registrar.receiver;
            receiver.manager.unregisterReceiver(receiver);
        }
    }
}
