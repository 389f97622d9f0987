package com.meltatec.client.android.sdk.contract;

/** Options the host app passes at start beyond server, customer and CSID. */
public final class ExtendedOptions {

    private boolean enableHybridSolution;

    /** Whether pages in the app's web views are collected too (the hybrid solution). */
    public final boolean getEnableHybridSolution() {
        return enableHybridSolution;
    }

    public final void setEnableHybridSolution(boolean enableHybridSolution) {
        this.enableHybridSolution = enableHybridSolution;
    }
}
