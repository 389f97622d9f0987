package com.meltatec.client.android.sdk.events;

import app.core.IEvent;

/** The back end has opened a new session. */
public final class NewSessionStartedEvent implements IEvent {

    private final String sessionID;

    public NewSessionStartedEvent(String sessionID) {
        this.sessionID = sessionID;
    }

    public final String getSessionID() {
        return sessionID;
    }
}
