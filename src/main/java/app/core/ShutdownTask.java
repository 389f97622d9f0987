package app.core;

/**
 * Runs a shutdown on the SDK's lifecycle queue: the services stop when the caller's registry fires
 * the action it is given.
 */
public final class ShutdownTask implements Runnable {
    private final ShutdownHandler callback;

    public ShutdownTask(ShutdownHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.addListener(() -> MessagingLog.logDebug("Infra", "Shut down", null));
    }
}
