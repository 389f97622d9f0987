package app.core;

/**
 * Runs an init on the SDK's lifecycle queue.
 */
public final class InitTask implements Runnable {
    private final AbstractTask task;

    public InitTask(AbstractTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.execute();
    }
}
