/*
 * Holds two shared executors in static fields that stay null until assigned.
 */
package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ThreadPools {
    public static ScheduledThreadPoolExecutor scheduledExecutor;
    public static ExecutorService executor;
}
