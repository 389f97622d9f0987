package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;

/**
 * Runs for onMessageReceived, which carries the agent's details (already kept in
 * LiveChatSdk.agentDetails). The delegate is told first, then the agent-details-changed broadcast
 * goes out without extras: its receivers read the details from LiveChatSdk.
 */
public final class MessageReceivedRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private AgentDetails agentDetails;

    @Override
    public final void run() {
        this.dispatcher.delegate.onMessageReceived(this.agentDetails);
        Context c = Infra.instance.getApplicationContext().getApplicationContext();
        LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent("LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION"));
    }

    public MessageReceivedRunnable(ConversationEventNotifier dispatcher, AgentDetails agentDetails) {
        this.dispatcher = dispatcher;
        this.agentDetails = agentDetails;
    }
}
