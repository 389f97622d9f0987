package app.core;

/**
 * Runs a shutdown on the SDK's lifecycle queue: the services stop when the caller's registry fires
 * the action it is given.
 */
public final class ShutdownTask implements Runnable {
    private final ListenerRegistry2 callback;

    public ShutdownTask(ListenerRegistry2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.addListener(() -> Logger2.logDebug("Infra", "Shut down", null));
    }
}
