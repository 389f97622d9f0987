package app.core;

/**
 * The messaging manager's push registration: the receiver it keeps while registered (released at
 * shutdown).
 */
public final class PushRegistrar {
    public final MessagingManager messagingManager;
    public BroadcastRegistrar receiver;

    public PushRegistrar(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }
}
