/*
 * Event pairing a class name with a context name. Both strings are fixed at construction, stored
 * without null checks, and exposed through getters.
 */
package com.meltatec.client.android.sdk.events;

import app.core.IEvent;

public final class ContextChangedEvent
implements IEvent {
    private final String className;
    private final String contextName;

    public final String getClassName() {
        return this.className;
    }

    public final String getContextName() {
        return this.contextName;
    }

    public ContextChangedEvent(String className, String contextName) {
        this.className = className;
        this.contextName = contextName;
    }
}
