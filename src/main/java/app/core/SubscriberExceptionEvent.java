/*
 * Describes a failure in a subscriber: the throwable, the event being delivered and the event that
 * caused it are public, while the subscriber is kept private.
 */
package app.core;

public final class SubscriberExceptionEvent {

    private EventBusRegistry subscriber;

    public final Throwable throwable;

    public final Object event;

    public final Object causingEvent;

    public SubscriberExceptionEvent(EventBusRegistry subscriber, Throwable throwable, Object event, Object causingEvent) {
        this.subscriber = subscriber;
        this.throwable = throwable;
        this.event = event;
        this.causingEvent = causingEvent;
    }

}
