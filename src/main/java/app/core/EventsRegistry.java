package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus behind EventBusBridge: each published event goes to every subscribed callback.
 */
public final class EventsRegistry {

    private static final EventsRegistry instance = new EventsRegistry();

    private final List<EventCallback> callbacks = new CopyOnWriteArrayList<>();

    private EventsRegistry() {
    }

    public static EventsRegistry getInstance() {
        return instance;
    }

    public void subscribe(EventCallback callback) {
        callbacks.add(callback);
    }

    public void unsubscribe(EventCallback callback) {
        callbacks.remove(callback);
    }

    @SuppressWarnings("unchecked")
    public void publish(Object event) {
        for (EventCallback callback : callbacks) {
            callback.onEvent(event);
        }
    }
}
