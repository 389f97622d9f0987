/*
 * Keeps each published payload in a HashMap under its display text; publishing the same text again
 * replaces the earlier payload.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public final class EventStore implements EventSink {
    private final Map<String, EventPayload> handlers = new HashMap<>();

    @Override
    public final void publish(String displayText, EventPayload payload) {
        handlers.put(displayText, payload);
    }
}
