package app.core;

import java.io.IOException;

/**
 * An event the agent records: its type, when it happened, its parent's id and its own id; each kind
 * writes its own fields as JSON.
 */
public abstract class AgentEvent {

    final String type;

    final EventAttributes attributes;

    final String parentId;

    final String id;

    protected AgentEvent(String type, EventAttributes attributes) {
        this(type, attributes, null, null);
    }

    protected AgentEvent(String type, EventAttributes attributes, String parentId, String id) {
        this.type = type;
        this.attributes = attributes;
        this.parentId = parentId;
        this.id = id;
    }

    public abstract void writeJson(JsonStreamWriter writer) throws IOException;
}
