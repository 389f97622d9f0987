package app.core;

/**
 * Subscriptions that hold nothing to release.
 */
public final class Subscriptions {

    private Subscriptions() {
    }

    public static Subscription2 empty() {
        return new Subscription2() {
        };
    }
}
