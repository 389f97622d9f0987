package app.core;

/**
 * Pauses the message list's adapter when the screen pauses: new messages then leave the list
 * where the user left it, until the adapter is refreshed.
 */
public final class PauseAdapterRunnable implements Runnable {
    private final MessageListAdapter adapter;

    public PauseAdapterRunnable(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.paused = true;
    }
}
