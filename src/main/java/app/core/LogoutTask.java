package app.core;

/**
 * Runs a logout on the SDK's state machine queue: the session controller starts (local data is
 * cleared), then stops (the SDK is set up again).
 */
public final class LogoutTask implements Runnable {
    private final SessionController controller;

    public LogoutTask(SessionController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.start();
        controller.stop();
    }
}
