/*
 * Agent event of type "system-event" that writes one JSON field, "event", whose value is the fixed
 * string "Agent Init".
 */
package app.core;

import java.io.IOException;

public class AgentInitEvent extends AgentEvent {
    private AgentInitEvent(EventAttributes rt) {
        super("system-event", rt);
    }

    public AgentInitEvent() {
        this(new EventAttributes());
    }

    @Override
    public final void writeJson(JsonStreamWriter jsw) throws IOException {
        JsonStreamWriter event = jsw.name("event");
        event.writeDeferredName();
        event.beforeValue();
        event.string("Agent Init");
    }
}
