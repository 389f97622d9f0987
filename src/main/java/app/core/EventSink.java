/*
 * Receives an event payload together with its display text.
 */
package app.core;

public interface EventSink {
    void publish(String displayText, EventPayload payload);
}
