package app.core;

import com.evdedex.infra.analytics.EventName;

/**
 * One analytics event the SDK logs: its name and properties.
 */
public final class UserEvent {
    public final EventName.EvdeDex name;
    public final EventProperty[] properties;

    public UserEvent(EventName.EvdeDex name, EventProperty[] properties) {
        this.name = name;
        this.properties = properties;
    }
}
