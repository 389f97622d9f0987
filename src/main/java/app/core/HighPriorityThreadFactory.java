package app.core;

import java.util.concurrent.ThreadFactory;

/**
 * Maker of high-priority threads.
 */
public final class HighPriorityThreadFactory implements ThreadFactory {

    private Thread.UncaughtExceptionHandler exceptionHandler;
    private String namePrefix;
    /**
     * Counter for thread names, starting at 0. For example, prefix "io" gives "io-0", then "io-1".
     */
    private int threadCount;

    /**
     * Create a new thread factory instance
     */
    public HighPriorityThreadFactory(Thread.UncaughtExceptionHandler exceptionHandler, String namePrefix) {
        this.exceptionHandler = exceptionHandler;
        this.namePrefix = namePrefix;
    }

    /**
     * Create a new thread with the maximum priority level
     */
    @Override
    public final synchronized Thread newThread(Runnable runnable) {
        Thread answer = new Thread(runnable);
        // Set explicitly, so threads do not inherit the creating thread's priority.
        answer.setPriority(Thread.MAX_PRIORITY);
        answer.setName(namePrefix + "-" + (threadCount++));
        // Each thread reports uncaught exceptions to the handler passed in.
        answer.setUncaughtExceptionHandler(exceptionHandler);
        return answer;
    }
}
