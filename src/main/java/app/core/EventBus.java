package app.core;

/**
 * Publish and subscribe contract. subscribe takes a raw EventCallback.
 */
public interface EventBus {

    void publish(Object event);

    void subscribe(EventCallback callback);
}
