package app.core;

/**
 * Runs for onRefresh on the main thread: only the delegate is told.
 */
public final class RefreshRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;

    @Override
    public final void run() {
        this.dispatcher.delegate.onRefresh();
    }

    public RefreshRunnable(ConversationEventNotifier dispatcher) {
        this.dispatcher = dispatcher;
    }
}
