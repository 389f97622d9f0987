package app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.Infra;

/**
 * Runs for setTyping. The same flag reaches delegate.setTyping and the agent-typing broadcast,
 * where it is sent as LP_AGENT_IS_TYPING_INTENT_BOOLEAN_EXTRA.
 */
public final class TypingRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private boolean typing;

    @Override
    public final void run() {
        this.dispatcher.delegate.setTyping(this.typing);
        Context c = Infra.instance.getApplicationContext().getApplicationContext();
        Intent intent = new Intent("LP_ON_AGENT_TYPING_INTENT_ACTION");
        intent.putExtra("LP_AGENT_IS_TYPING_INTENT_BOOLEAN_EXTRA", this.typing);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public TypingRunnable(ConversationEventNotifier dispatcher, boolean typing) {
        this.dispatcher = dispatcher;
        this.typing = typing;
    }
}
