/*
 * Lazily creates one shared DefaultScheduledExecutorProvider on the first getInstance call and
 * returns that same object on every later call.
 */
package app.core;

import java.util.concurrent.ScheduledExecutorService;

@Deprecated
public class ExecutorFactory
{
    private ExecutorFactory() {}

    @Deprecated
    public static ScheduledExecutorProvider getInstance()
    {
        // Locking on the class object stops two threads that call at the same time from each
        // creating a provider.
        synchronized (ExecutorFactory.class)
        {
            if (instance == null) {
                instance = new DefaultScheduledExecutorProvider();
            }
            return instance;
        }
    }

    private static ScheduledExecutorProvider instance = null;

    public static abstract interface ScheduledExecutorProvider
    {
        @Deprecated
        public abstract ScheduledExecutorService getScheduledExecutor();
    }
}
