package org.qualaro.bank.meltatec;

/**
 * Events for MeltaTec.updateState. Each one triggers the client call of the same name.
 */
public enum MeltaTecStateChangeEvent {
    RESUME,
    STOP,
    PAUSE;
}
