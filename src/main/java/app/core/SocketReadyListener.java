package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Hands the socket-ready, connection-update and auth-completed broadcasts to the conversation
 * screen.
 */
public final class SocketReadyListener implements BroadcastRegistrar.BroadcastListener {
    private final ConversationFragment fragment;

    public SocketReadyListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        fragment.handleConnectionUpdate(intent);
    }
}
