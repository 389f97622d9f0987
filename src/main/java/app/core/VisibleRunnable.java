package app.core;

/**
 * Runs for setVisible on the main thread: only the delegate is told.
 */
public final class VisibleRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private boolean visible;

    @Override
    public final void run() {
        this.dispatcher.delegate.setVisible(this.visible);
    }

    public VisibleRunnable(ConversationEventNotifier dispatcher, boolean visible) {
        this.dispatcher = dispatcher;
        this.visible = visible;
    }
}
