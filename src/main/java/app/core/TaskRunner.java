/*
 * post queues a Runnable on a fixed pool of four named background threads created in the
 * constructor. runNow hands it to a Handler on the main looper, and isMainThread compares the
 * current thread with that looper's thread. The Handler is built once, on the first runNow, under
 * a lock, and then shared by all later calls.
 */
package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskRunner
        extends TaskDispatcher {
    private final ExecutorService diskIoExecutor;
    private final Object mainHandlerLock;
    private volatile Handler mainHandler;

    public TaskRunner() {
        this.mainHandlerLock = new Object();
        this.diskIoExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                // Names come from this factory's counter, so threads are named arch_disk_io_0,
                // arch_disk_io_1 and so on.
                thread.setName(String.format("arch_disk_io_%d", new Object[]{Integer.valueOf(this.counter.getAndIncrement())}));
                return thread;
            }
        });
    }

    @Override
    public void post(final Runnable runnable) {
        this.diskIoExecutor.execute(runnable);
    }

    /**
     * This posts rather than runs, even when called on the main thread, so the Runnable executes
     * on a later looper pass.
     */
    @Override
    public void runNow(final Runnable runnable) {
        if (this.mainHandler == null) {
            synchronized (this.mainHandlerLock) {
                if (this.mainHandler == null) {
                    this.mainHandler = createMainHandler(Looper.getMainLooper());
                }
            }
        }
        this.mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private static Handler createMainHandler(final Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                // Asks for an async Handler through the three-argument constructor; each caught
                // failure ends at a plain Handler, either here or after the version checks.
                return Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, Boolean.TRUE);
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ex) {
            } catch (InvocationTargetException ex) {
                return new Handler(looper);
            }
        }
        return new Handler(looper);
    }
}
