package com.evdedex.messaging.network;

import app.core.StringResultListener;

/**
 * Holds the listener told when a message's or an update's answer does not come in time.
 */
public final class MessageTimeoutQueue {
    private final StringResultListener listener;

    public MessageTimeoutQueue(StringResultListener listener) {
        this.listener = listener;
    }
}
