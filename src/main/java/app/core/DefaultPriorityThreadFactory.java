package app.core;

import java.util.concurrent.ThreadFactory;

/**
 * Maker of threads based on a default Java threading priority.
 */
public final class DefaultPriorityThreadFactory implements ThreadFactory {

    private Thread.UncaughtExceptionHandler exceptionHandler;
    private String namePrefix;
    /**
     * Names are the prefix, a dash and a counter from 0, for example "worker-0" then "worker-1".
     */
    private int threadCount;

    /**
     * Create a new thread factory instance
     */
    public DefaultPriorityThreadFactory(Thread.UncaughtExceptionHandler exceptionHandler, String namePrefix) {
        this.exceptionHandler = exceptionHandler;
        this.namePrefix = namePrefix;
    }

    /**
     * Create a new thread with a default priority level
     */
    @Override
    public final synchronized Thread newThread(Runnable runnable) {
        Thread answer = new Thread(runnable);
        // Set explicitly, so threads do not inherit the creating thread's priority.
        answer.setPriority(Thread.NORM_PRIORITY);
        answer.setName(namePrefix + "-" + (threadCount++));
        answer.setUncaughtExceptionHandler(exceptionHandler);
        return answer;
    }
}
