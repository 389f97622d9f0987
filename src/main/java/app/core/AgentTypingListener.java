package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * The agent started or stopped typing: the message list shows it in a bubble when the screen
 * announces typing there (showAgentTyping).
 */
public final class AgentTypingListener implements BroadcastRegistrar.BroadcastListener {
    private final ConversationFragment fragment;

    public AgentTypingListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        if (fragment.showAgentTyping && fragment.messageList != null) {
            fragment.messageList.setAgentIsTyping(intent.getBooleanExtra("is_typing", false), intent.getStringExtra("agent_name"));
        }
    }
}
