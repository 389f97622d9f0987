package com.evdedex.messaging.network;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import app.core.StringResultListener;

/**
 * Waits for the answers to sent messages: add(requestId, brandId, eventId) starts the wait;
 * cancel(id) ends it when the answer came or the request was lost. A wait that runs out tells the
 * listener: onConnectionTimeout(brandId), the brand's connection is not answering, and
 * onMessageTimeout(eventId), the message failed.
 */
public final class MessageTimeoutQueue {
    private static final long TIMEOUT_MS = 30_000L;

    private final StringResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> waiting = new HashMap<>();

    public MessageTimeoutQueue(StringResultListener listener) {
        this.listener = listener;
    }

    public final synchronized void add(int requestId, String brandId, String eventId) {
        Runnable timeout = () -> {
            synchronized (MessageTimeoutQueue.this) {
                waiting.remove(requestId);
            }
            listener.onConnectionTimeout(brandId);
            listener.onMessageTimeout(eventId);
        };
        waiting.put(requestId, timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    public final synchronized void cancel(int requestId) {
        Runnable timeout = waiting.remove(requestId);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
        }
    }

    /** Ends every wait (the SDK shuts down). */
    public final synchronized void cancelAll() {
        for (Runnable timeout : waiting.values()) {
            handler.removeCallbacks(timeout);
        }
        waiting.clear();
    }
}
