/*
 * Turns raw call-state callbacks from a PhoneStateListener into a fan-out to the registered
 * ICallInfoEventHandler list. onCallStateChanged passes the integer state to the shared
 * ITelephonyListener default body. reportCallState then calls each registered handler in turn.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo;

import android.telephony.PhoneStateListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** The call-state listener for devices before API 31: a PhoneStateListener. */
public final class PhoneStateListenerWrapper extends PhoneStateListener implements ITelephonyListener {

    private final CopyOnWriteArrayList<ICallInfoEventHandler> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // The phone number is dropped, and only the integer state goes on.
        callStateChanged(state);
    }

    @Override
    public void callStateChanged(int state) {
        ITelephonyListener.DefaultImpls.callStateChanged(this, state);
    }

    @Override
    public void register(ICallInfoEventHandler handler) {
        // Registering the same handler twice is a no-op, so no handler is told twice. The
        // copy-on-write list lets handlers join or leave while a report is looping.
        handlers.addIfAbsent(handler);
    }

    @Override
    public void reportCallState(CallState callState) {
        for (ICallInfoEventHandler handler : handlers) {
            handler.onCallStateChanged(callState);
        }
    }

    @Override
    public void unregister(ICallInfoEventHandler handler) {
        handlers.remove(handler);
    }
}
