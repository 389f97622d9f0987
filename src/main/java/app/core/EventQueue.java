package app.core;

/**
 * Event dispatch queue for a StateMachine. It runs StateActions and Runnables.
 */
public interface EventQueue {
    boolean isClosed();

    void dispatch(StateAction action);
    /**
     * Returns the Runnable that was scheduled, so the caller can refer to it later.
     */
    Runnable postDelayed(StateAction action, long delayMillis);
    void post(Runnable runnable);

    void shutdown();
}
