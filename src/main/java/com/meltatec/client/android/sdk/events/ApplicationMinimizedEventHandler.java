/*
 * Handles ApplicationMinimizedEvent on the main thread. It logs the event, then calls
 * StateService.pause only when the current state is STARTED; any other state is logged at DEBUG
 * and nothing else happens. An exception thrown by pause is caught and logged, not rethrown to the
 * event bus.
 */
package com.meltatec.client.android.sdk.events;

import com.meltatec.android.commonsdk.logging.Log;
import com.meltatec.client.android.sdk.contract.State;
import com.meltatec.client.android.sdk.core.lifecycle.StateService;

import app.core.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public final class ApplicationMinimizedEventHandler
implements IEventHandler<ApplicationMinimizedEvent> {
    private final StateService stateService;

    /**
     * The subscription requests main-thread delivery, so the state check and pause call run there.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    @Override
    public final void handle(ApplicationMinimizedEvent applicationMinimizedEvent) {
        if (Log.getInstance() == null) {
            Log.setInstance(new Log((byte) 0));
        }
        Log log = Log.getInstance();
        if (log.minLevel.isLowerOrEqual(Log.Level.INFO)) {
            log.write(Log.Level.INFO, "Application minimized.");
        }
        // Only a started library can be paused.
        if (this.stateService.getState() != State.STARTED) {
            if (Log.getInstance() == null) {
                Log.setInstance(new Log((byte) 0));
            }
            Log skipLog = Log.getInstance();
            // For example, when the state is PAUSED, nothing is paused and the DEBUG line reads
            // "Will not pause the library since its not started. State is PAUSED".
            String message = new StringBuilder("Will not pause the library since its not started. State is ").append(this.stateService.getState()).toString();
            if (skipLog.minLevel.isLowerOrEqual(Log.Level.DEBUG)) {
                skipLog.write(Log.Level.DEBUG, message);
            }
        } else {
            if (Log.getInstance() == null) {
                Log.setInstance(new Log((byte) 0));
            }
            Log pauseLog = Log.getInstance();
            if (pauseLog.minLevel.isLowerOrEqual(Log.Level.INFO)) {
                pauseLog.write(Log.Level.INFO, "Pausing library.");
            }
            // Catching Exception keeps a failed pause from escaping the handler; the failure is
            // only reported through logError.
            try {
                this.stateService.pause();
            }
            catch (Exception exception) {
                if (Log.getInstance() == null) {
                    Log.setInstance(new Log((byte) 0));
                }
                Log errorLog = Log.getInstance();
                errorLog.logError("Failed pausing the SDK.", exception);
            }
        }
    }

    public ApplicationMinimizedEventHandler(StateService stateService) {
        this.stateService = stateService;
    }
}
