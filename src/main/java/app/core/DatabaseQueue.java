package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The messaging SDK's background queue: one worker thread runs the posted work in the order it was
 * posted, so database reads and writes never overlap.
 */
public final class DatabaseQueue {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DataBaseExecutor");
        thread.setDaemon(true);
        return thread;
    });

    private DatabaseQueue() {
    }

    public static void post(Runnable work) {
        QUEUE.execute(work);
    }

    public static void enqueue(Runnable work) {
        post(work);
    }

    public static void execute(Runnable work) {
        post(work);
    }
}
