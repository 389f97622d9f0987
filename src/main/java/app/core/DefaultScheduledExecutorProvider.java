package app.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Hands out one scheduled executor, made on first use, whose thread does not keep the process alive.
 */
final class DefaultScheduledExecutorProvider implements ExecutorFactory.ScheduledExecutorProvider {

    private ScheduledExecutorService executor;

    @Override
    public synchronized ScheduledExecutorService getScheduledExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "ScheduledExecutor");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }
}
