/*
 * Handles ApplicationMaximizingEvent on the main thread. It logs the event, then calls
 * StateService.resume only when the current state is PAUSED; any other state is logged at DEBUG
 * and left as it is. An exception thrown by resume is caught and logged, not rethrown to the event
 * bus.
 */
package com.meltatec.client.android.sdk.events;

import com.meltatec.android.commonsdk.logging.Log;
import com.meltatec.client.android.sdk.contract.State;
import com.meltatec.client.android.sdk.core.lifecycle.StateService;

import app.core.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public final class ApplicationMaximizingEventHandler
implements IEventHandler<ApplicationMaximizingEvent> {
    private final StateService stateService;

    /**
     * The subscription requests delivery on the main thread, so the state check and resume call
     * run there.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    @Override
    public final void handle(ApplicationMaximizingEvent applicationMaximizingEvent) {
        if (Log.getInstance() == null) {
            Log.setInstance(new Log((byte) 0));
        }
        Log log = Log.getInstance();
        if (log.minLevel.isLowerOrEqual(Log.Level.INFO)) {
            log.write(Log.Level.INFO, "Application is maximizing.");
        }
        // Only a paused library can be resumed.
        if (this.stateService.getState() != State.PAUSED) {
            if (Log.getInstance() == null) {
                Log.setInstance(new Log((byte) 0));
            }
            Log skipLog = Log.getInstance();
            // For example, when the state is STARTED, nothing is resumed and the DEBUG line reads
            // "Will not resume the library since its not paused. State is STARTED".
            String message = new StringBuilder("Will not resume the library since its not paused. State is ").append(this.stateService.getState()).toString();
            if (skipLog.minLevel.isLowerOrEqual(Log.Level.DEBUG)) {
                skipLog.write(Log.Level.DEBUG, message);
            }
        } else {
            if (Log.getInstance() == null) {
                Log.setInstance(new Log((byte) 0));
            }
            Log resumeLog = Log.getInstance();
            if (resumeLog.minLevel.isLowerOrEqual(Log.Level.INFO)) {
                resumeLog.write(Log.Level.INFO, "Resuming library.");
            }
            // Catching Exception keeps a failed resume from escaping the handler; the failure is
            // only reported through logError.
            try {
                this.stateService.resume();
            }
            catch (Exception exception) {
                if (Log.getInstance() == null) {
                    Log.setInstance(new Log((byte) 0));
                }
                Log errorLog = Log.getInstance();
                errorLog.logError("Failed resuming the SDK.", exception);
            }
        }
    }

    public ApplicationMaximizingEventHandler(StateService stateService) {
        this.stateService = stateService;
    }
}
