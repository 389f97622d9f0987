package com.meltatec.client.android.sdk.backend;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the back end's session events to the listeners that asked for them. */
public final class BackendEventService {

    private final CopyOnWriteArrayList<INewSessionStartedEventListener> listeners = new CopyOnWriteArrayList<>();

    public final void addEventListener(INewSessionStartedEventListener listener) {
        listeners.add(listener);
    }

    public final void publishNewSessionStarted(String sessionId) {
        for (INewSessionStartedEventListener listener : listeners) {
            listener.onNewSessionStarted(sessionId);
        }
    }
}
