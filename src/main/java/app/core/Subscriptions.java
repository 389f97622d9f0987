package app.core;

/**
 * Subscriptions that hold nothing to release.
 */
public final class Subscriptions {

    private Subscriptions() {
    }

    public static CompletableSubscription empty() {
        return new CompletableSubscription() {
        };
    }
}
