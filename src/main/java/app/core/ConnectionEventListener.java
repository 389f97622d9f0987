package app.core;

import com.evdedex.infra.Infra;

/**
 * Passes a brand's socket opening or closing to the app's conversation listener, on the main
 * thread.
 */
public final class ConnectionEventListener {
    private final MessagingManager messagingManager;

    public ConnectionEventListener(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    public final void onConnectionChanged(String brandId, boolean connected) {
        MessagingLog.debug("Messaging", "Connection of " + brandId + (connected ? " opened" : " closed"), null);
        ConversationEventNotifier notifier = messagingManager.userInfoDispatcher;
        if (connected) {
            notifier.onConnected();
        } else {
            notifier.onDisconnected();
        }
    }
}
