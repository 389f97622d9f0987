/*
 * Lets listeners of type EventListener3 be registered with an event producer.
 */
package app.core;

public interface EventSource {

    void addEventListener(EventListener3 eventListener);
}
