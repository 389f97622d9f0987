/*
 * Bridges the event bus to the backend: when a BackendNewSessionStartedEvent is delivered, its
 * session ID goes straight to BackendEventService.publishNewSessionStarted. The handler keeps no
 * state beyond the service it forwards to.
 */
package com.meltatec.client.android.sdk.backend.events;

import com.meltatec.client.android.sdk.backend.BackendEventService;

import app.core.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public final class BackendNewSessionStartedEventHandler {

    private final BackendEventService backendEventService;

    public BackendNewSessionStartedEventHandler(final BackendEventService backendEventService) {
        this.backendEventService = backendEventService;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void handle(final BackendNewSessionStartedEvent event) {
        backendEventService.publishNewSessionStarted(event.getSessionID());
    }
}
