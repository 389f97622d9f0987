package app.core;

/**
 * Publish and subscribe contract. subscribe and unsubscribe take a raw EventCallback.
 */
public interface EventBus {

    void publish(Object event);

    void subscribe(EventCallback callback);

    void unsubscribe(EventCallback callback);
}
