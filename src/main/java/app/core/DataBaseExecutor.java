/*
 * Keeps one HandlerThread in a static field: post() starts a new one when none exists or the last
 * has died. enqueue wraps each task so idle is false while it runs; after it, a set
 * pendingCallback is cleared, the looper quit and the callback told.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The SDK's database thread: work posted to it runs in order; on shutdown it is quit once idle,
 * or told to run pendingCallback when its current work ends.
 */
public final class DataBaseExecutor {
    public static ExecutorThread executorThread;
    public static volatile boolean idle = true;
    public static DbShutdownCallback pendingCallback;

    private DataBaseExecutor() {
    }

    public static synchronized void post(Runnable work) {
        if (executorThread == null || !executorThread.isAlive()) {
            executorThread = new ExecutorThread();
            executorThread.start();
        }
        // Handler.post returns false once the looper is quitting, so the work goes to a freshly
        // started thread instead.
        if (!executorThread.enqueue(work)) {
            executorThread = new ExecutorThread();
            executorThread.start();
            executorThread.post(work);
        }
    }

    public static final class ExecutorThread extends HandlerThread {
        private Handler handler;

        ExecutorThread() {
            super("DataBaseExecutor");
        }

        synchronized void post(Runnable work) {
            enqueue(work);
        }

        private synchronized boolean enqueue(Runnable work) {
            if (handler == null) {
                // getLooper waits until the started thread has made its looper, so the handler is
                // bound to that thread.
                handler = new Handler(getLooper());
            }
            return handler.post(() -> {
                idle = false;
                try {
                    work.run();
                } finally {
                    idle = true;
                    DbShutdownCallback callback = pendingCallback;
                    if (callback != null) {
                        pendingCallback = null;
                        // quit drops the messages still queued behind this task.
                        quit();
                        callback.onComplete(null);
                    }
                }
            });
        }

        /** Drops the work not yet started. */
        public synchronized void killAll() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
