/*
 * Holds the SDK's State and forwards pause and resume to the CollectionOrchestrator.
 */
package com.meltatec.client.android.sdk.core.lifecycle;

import com.meltatec.client.android.sdk.collection.CollectionOrchestrator;
import com.meltatec.client.android.sdk.contract.State;

/** The SDK's state, and the pause and resume of its collection. */
public final class StateService {

    private volatile State state = State.STOPPED;
    private volatile CollectionOrchestrator orchestrator;

    public final State getState() {
        return state;
    }

    public final void setState(State state) {
        this.state = state;
    }

    public final void setOrchestrator(CollectionOrchestrator orchestrator) {
        this.orchestrator = orchestrator;
    }

    /**
     * setOrchestrator must come first, or this throws NullPointerException. The state changes only
     * after the orchestrator call returns. If that call throws, the state stays as it was.
     */
    public final synchronized void pause() {
        orchestrator.pause();
        state = State.PAUSED;
    }

    public final synchronized void resume() {
        orchestrator.resume();
        state = State.STARTED;
    }
}
