/*
 * Wraps BackendService for session handling: reading the current session ID, starting a session
 * with an optional CSID, and relaying backend new-session callbacks onto the event bus as
 * NewSessionStartedEvent. The listener is registered in the constructor, so each SessionService
 * instance adds its own listener to the backend.
 */
package com.meltatec.client.android.sdk.core.session;

import com.meltatec.android.commonsdk.logging.Log;
import com.meltatec.client.android.sdk.backend.BackendService;
import com.meltatec.client.android.sdk.backend.INewSessionStartedEventListener;
import com.meltatec.client.android.sdk.events.NewSessionStartedEvent;
import com.meltatec.client.android.sdk.techicalServices.events.EventBusService;

public final class SessionService {
    private final BackendService backendService;

    public final String getSessionID() {
        // Locks on this instance, so concurrent getSessionID calls through the same service run
        // one at a time; startNewSession does not take this lock.
        synchronized (this) {
            String sessionId = this.backendService.getSessionID();
            return sessionId;
        }
    }

    public final void startNewSession(String csid) {
        // Create the shared logger on first use.
        if (Log.getInstance() == null) {
            Log.setInstance(new Log((byte) 0));
        }
        Log log = Log.getInstance();
        // A null CSID is logged as the text "null" and is still passed on to the backend.
        String message = new StringBuilder("starting a new session. CSID = ").append(csid == null ? "null" : csid).toString();
        if (log.minLevel.isLowerOrEqual(Log.Level.DEBUG)) {
            log.write(Log.Level.DEBUG, message);
        }
        this.backendService.startNewSession(csid);
    }

    public SessionService(BackendService backendService, final EventBusService eventBusService) {
        this.backendService = backendService;
        this.backendService.addEventListener(new INewSessionStartedEventListener(){

            @Override
            public final void onNewSessionStarted(String sessionId) {
                // The session ID from the backend callback is wrapped unchanged into the published
                // event.
                eventBusService.publish(new NewSessionStartedEvent(sessionId));
            }
        });
    }

}
