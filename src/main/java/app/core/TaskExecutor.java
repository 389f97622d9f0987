package app.core;

import java.util.concurrent.Executor;

/**
 * Singleton that forwards tasks to a replaceable delegate.
 * The instance is created lazily with double-checked locking.
 */
public class TaskExecutor extends TaskDispatcher {

    // Volatile keeps order between multiple threads. Prevents other threads from
    // viewing the partially constructed reference.
    private static volatile TaskExecutor instance;

    private TaskDispatcher defaultTaskExecutor = new TaskRunner();
    /**
     * Starts as the default TaskRunner. Replacing it redirects post, runNow and isMainThread.
     */
    public TaskDispatcher delegate = defaultTaskExecutor;

    static {
        new Executor() {
            @Override
            public void execute(Runnable command) {
                TaskExecutor.getInstance().delegate.runNow(command);
            }
        };
        new Executor() {
            @Override
            public void execute(Runnable command) {
                TaskExecutor.getInstance().delegate.post(command);
            }
        };
    }

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        // Fast path without locking once the instance exists.
        if (null != instance) {
            return instance;
        }

        synchronized (TaskExecutor.class) {
            // Checked again under the lock, so racing threads build only one instance.
            if (instance == null) {
                //synchronized because of possible concurrent threads
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    /**
     * The delegate is read at call time, so replacing it affects every later call.
     */
    @Override
    public final void post(Runnable task) {
        delegate.post(task);
    }

    @Override
    public final void runNow(Runnable task) {
        delegate.runNow(task);
    }

    @Override
    public final boolean isMainThread() {
        return delegate.isMainThread();
    }

}
