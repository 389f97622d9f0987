package app.core;

/**
 * Runs an init on the SDK's lifecycle queue. An init that fails tells the task's callback.
 */
public final class InitTask implements Runnable {
    private final AbstractTask task;

    public InitTask(AbstractTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.execute();
        } catch (RuntimeException e) {
            MessagingLog.logError("InitTask", "init failed", e);
            task.createNoOpCallback().onError(e);
        }
    }
}
