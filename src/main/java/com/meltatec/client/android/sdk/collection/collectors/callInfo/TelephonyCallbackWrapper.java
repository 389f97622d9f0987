/*
 * Does the same job as the pre-31 wrapper, but through TelephonyCallback.CallStateListener. Its
 * single-argument onCallStateChanged feeds the shared ITelephonyListener default body.
 * reportCallState hands each CallState to every registered handler.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo;

import android.telephony.TelephonyCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/** The call-state listener for API 31 and later: a TelephonyCallback. */
public final class TelephonyCallbackWrapper extends TelephonyCallback
        implements TelephonyCallback.CallStateListener, ITelephonyListener {

    private final CopyOnWriteArrayList<ICallInfoEventHandler> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void onCallStateChanged(int state) {
        // Sends the integer state into the same default body the PhoneStateListener wrapper uses.
        // The raw state is therefore handled the same way on both API levels.
        callStateChanged(state);
    }

    @Override
    public void callStateChanged(int state) {
        ITelephonyListener.DefaultImpls.callStateChanged(this, state);
    }

    @Override
    public void register(ICallInfoEventHandler handler) {
        handlers.addIfAbsent(handler);
    }

    @Override
    public void reportCallState(CallState callState) {
        // The loop walks a snapshot of the list. A handler registered or removed during the loop
        // affects only later reports.
        for (ICallInfoEventHandler handler : handlers) {
            handler.onCallStateChanged(callState);
        }
    }

    @Override
    public void unregister(ICallInfoEventHandler handler) {
        handlers.remove(handler);
    }
}
