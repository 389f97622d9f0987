package app.core;

/**
 * What a CompletableSubscriber is handed when it subscribes; nothing calls it yet.
 */
public interface CompletableSubscription {
}
