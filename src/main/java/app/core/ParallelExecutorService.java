/*
 * Runs submitted tasks on a thread pool and, after each task, passes any failure to the handler
 * given at construction. Tasks wrapped as futures keep their exception inside the future instead
 * of throwing it. So the after-execute hook reads the finished future's result to find the cause.
 * It logs cancellations, failures and interrupts, then hands any throwable it found to the handler
 * on the current worker thread.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor for parallel tasks.
 */
public final class ParallelExecutorService extends ThreadPoolExecutor {
    private static final String executorTag = "ParallelExecutorService";

    private Thread.UncaughtExceptionHandler uncaughtHandler;

    /**
     * Create a new executor instance
     */
    public ParallelExecutorService(ThreadFactory factory, Thread.UncaughtExceptionHandler uncaughtHandler) {
        // The queue is unbounded, so once the three core threads are busy, new tasks wait in the
        // queue instead of raising the thread count toward five.
        super(3, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory);

        this.uncaughtHandler = uncaughtHandler;
    }

    /**
     * Callback executed after a task's workload is done
     */
    @Override
    protected final void afterExecute(Runnable runnable, Throwable thrown) {
        super.afterExecute(runnable, thrown);

        // Tasks from submit are FutureTasks, which catch their own exceptions, so thrown arrives
        // null for them and the cause must be read from the future.
        if (runnable instanceof FutureTask) {
            @SuppressWarnings("unchecked")
            Future<Runnable> future = (Future<Runnable>) runnable;
            try {
                // get is only called once the future is done, so it returns or throws at once
                // instead of blocking the worker.
                if (future.isDone()) {
                    future.get();
                }
            } catch (final CancellationException exception) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(executorTag, "Thread execution cancelled", exception);
            } catch (final ExecutionException exception) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(executorTag, "Thread execution failed", exception);
                // Unwrapping the cause lets the handler see the task's own exception rather than
                // the ExecutionException wrapper.
                thrown = exception.getCause();
            } catch (final InterruptedException exception) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                // The interrupt flag is set again after logging so the interruption stays visible
                // to the pool.
                LoggerHolder.logger.warn(executorTag, "Thread execution interrupted", exception);
                // Ignore/reset
                Thread.currentThread().interrupt();
            }
        }

        // A cancelled task leaves thrown null and is only logged, while a Runnable passed to
        // execute that throws arrives here with thrown already set.
        if (thrown != null) {
            uncaughtHandler.uncaughtException(Thread.currentThread(), thrown);
        }
    }
}
