package app.core;

/**
 * Runs for onProgress on the main thread: only the delegate is told.
 */
public final class ProgressRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private String messageId;
    private int progress;

    @Override
    public final void run() {
        this.dispatcher.delegate.onProgress(this.messageId, this.progress);
    }

    public ProgressRunnable(ConversationEventNotifier dispatcher, String messageId, int progress) {
        this.dispatcher = dispatcher;
        this.messageId = messageId;
        this.progress = progress;
    }
}
