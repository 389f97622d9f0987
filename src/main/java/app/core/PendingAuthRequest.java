package app.core;

/**
 * An authentication request a ConsumerManager is waiting on; a cancelled one's answer is dropped.
 */
public final class PendingAuthRequest {
    public volatile boolean cancelled;
}
