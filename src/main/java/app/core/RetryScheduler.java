package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Schedules SafetyNetClient's retries: the client counts each failure in retryCount and posts
 * message 1420 with a growing delay; when it arrives the listener is asked to retry while no
 * more than MAX_RETRIES failures have been counted.
 */
final class RetryScheduler {
    static final int MAX_RETRIES = 3;

    interface RetryListener {
        void onRetry(boolean retry);
    }

    WeakReference<RetryListener> callbackRef;
    Handler handler;
    int retryCount;

    RetryScheduler(RetryListener listener) {
        this.callbackRef = new WeakReference<>(listener);
    }

    static final class RetryHandler extends Handler {
        private final RetryScheduler scheduler;

        RetryHandler(RetryScheduler scheduler) {
            super(Looper.getMainLooper());
            this.scheduler = scheduler;
        }

        @Override
        public void handleMessage(Message message) {
            WeakReference<RetryListener> ref = scheduler.callbackRef;
            RetryListener listener = ref != null ? ref.get() : null;
            if (message.what == 1420 && listener != null) {
                listener.onRetry(scheduler.retryCount <= MAX_RETRIES);
            }
        }
    }
}
