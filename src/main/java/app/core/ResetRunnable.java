package app.core;

/**
 * Runs for onReset on the main thread: only the delegate is told.
 */
public final class ResetRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;

    @Override
    public final void run() {
        this.dispatcher.delegate.onReset();
    }

    public ResetRunnable(ConversationEventNotifier dispatcher) {
        this.dispatcher = dispatcher;
    }
}
