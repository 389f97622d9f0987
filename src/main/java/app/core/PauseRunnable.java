package app.core;

/**
 * Runs for onPause on the main thread: only the delegate is told.
 */
public final class PauseRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;

    @Override
    public final void run() {
        this.dispatcher.delegate.onPause();
    }

    public PauseRunnable(ConversationEventNotifier dispatcher) {
        this.dispatcher = dispatcher;
    }
}
