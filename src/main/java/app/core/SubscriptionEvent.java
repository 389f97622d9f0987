/*
 * Pairs a subscriber with an event; both fields are private and set only by the constructor.
 */
package app.core;

public final class SubscriptionEvent {

    private EventBusRegistry subscriber;

    private Object event;

    public SubscriptionEvent(EventBusRegistry subscriber, Object event) {
        this.subscriber = subscriber;
        this.event = event;
    }

}
