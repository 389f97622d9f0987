/*
 * Pairs a subscriber object with one of its subscriber methods, and carries a volatile active flag
 * that starts true so other threads see when it changes.
 */
package app.core;

public final class SubscriberRecord {

    public final Object subscriber;
    final SubscriberMethodInfo subscriberMethod;

    public volatile boolean active;

    SubscriberRecord(final Object subscriber, final SubscriberMethodInfo subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        active = true;
    }

    @Override
    public final boolean equals(final Object other) {
        boolean value;
        if (other instanceof SubscriberRecord) {
            final SubscriberRecord otherSubscription = (SubscriberRecord) other;
            // Subscriber is compared by identity, so two equal-valued but distinct objects make
            // different records even for the same method.
            value = subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            value = false;
        }
        return value;
    }

    @Override
    public final int hashCode() {
        // Combines the subscriber's own hash with the method key's hash, consistent with equals
        // when equal method infos share a methodKey.
        return subscriber.hashCode() + subscriberMethod.methodKey.hashCode();
    }
}
