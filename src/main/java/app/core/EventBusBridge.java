package app.core;

/**
 * Forwards each call to the EventsRegistry singleton, fetched anew on each call.
 */
public final class EventBusBridge implements EventBus {
    @Override
    public final void subscribe(EventCallback eventCallback) {
        EventsRegistry.getInstance().subscribe(eventCallback);
    }

    @Override
    public final void unsubscribe(EventCallback eventCallback) {
        EventsRegistry.getInstance().unsubscribe(eventCallback);
    }

    @Override
    public final void publish(Object event) {
        EventsRegistry.getInstance().publish(event);
    }
}
