/*
 * Contract for listeners that turn raw call-state integers into CallState values and that accept
 * register and unregister calls for ICallInfoEventHandler instances; DefaultImpls holds a shared
 * translation that implementations can delegate to.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo;

import com.meltatec.android.commonsdk.logging.Log;

public interface ITelephonyListener {
    void callStateChanged(int state);

    void register(ICallInfoEventHandler handler);

    void reportCallState(CallState callState);

    void unregister(ICallInfoEventHandler handler);

    public final class DefaultImpls {
        // Maps the raw telephony call state to a CallState; unknown values are only logged
        public static void callStateChanged(ITelephonyListener listener, int state) {
            CallState callState;
            // For example, state 5 falls into the last branch, is logged at DEBUG only if that
            // level is enabled, and returns without calling reportCallState.
            if (state == 0) {
                callState = CallState.IDLE;
            } else if (state == 1) {
                callState = CallState.RINGING;
            } else if (state == 2) {
                callState = CallState.IN_CALL;
            } else {
                Log.Companion companion = Log.companion;
                // Creates the shared logger on first use when none has been set yet.
                if (Log.getInstance() == null) {
                    Log.Companion companion2 = Log.companion;
                    Log.setInstance(new Log((byte) 0));
                }
                Log log = Log.getInstance();
                String message = "Received an unknown call state: ".concat(String.valueOf(state));
                Log.Level minLevel = log.minLevel;
                Log.Level level = Log.Level.DEBUG;
                if (minLevel.isLowerOrEqual(level)) {
                    log.write(level, message);
                    return;
                }
                return;
            }
            listener.reportCallState(callState);
        }
    }
}
