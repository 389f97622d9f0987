package com.meltatec.client.android.sdk.backend.events;

import app.core.SdkEvent;

/**
 * Event carrying the ID of a newly started session.
 */
public final class BackendNewSessionStartedEvent implements SdkEvent {
    private final String sessionID;

    /**
     * The ID is stored as given; a null ID is not rejected here.
     */
    public BackendNewSessionStartedEvent(final String sessionID) {
        this.sessionID = sessionID;
    }

    public final String getSessionID() {
        return sessionID;
    }
}
