package com.meltatec.client.android.sdk.collection.collectors.callInfo;

import com.meltatec.android.commonsdk.logging.Log;

public interface ITelephonyListener {
    void callStateChanged(int state);

    void register(ICallInfoEventHandler iCallInfoEventHandler);

    void reportCallState(CallState callState);

    void unregister(ICallInfoEventHandler iCallInfoEventHandler);

    /**
     * Shared body that implementations can delegate to, passing themselves in as the listener.
     */
    public final class DefaultImpls {
        // Maps the raw telephony call state to a CallState; unknown values are only logged
        public static void callStateChanged(ITelephonyListener listener, int i) {
            CallState callState;
            // Only 0, 1 and 2 become a CallState; any other value returns early without calling
            // reportCallState.
            if (i == 0) {
                callState = CallState.IDLE;
            } else if (i == 1) {
                callState = CallState.RINGING;
            } else if (i == 2) {
                callState = CallState.IN_CALL;
            } else {
                Log.Companion companion = Log.companion;
                // Creates a default logger on first use so the unknown-state message has somewhere
                // to go.
                if (Log.getInstance() == null) {
                    Log.Companion companion2 = Log.companion;
                    Log.setInstance(new Log((byte) 0));
                }
                Log sInstance2 = Log.getInstance();
                String stringPlus = "Received an unknown call state: ".concat(String.valueOf(i));
                Log.Level minLevel = sInstance2.minLevel;
                Log.Level level = Log.Level.DEBUG;
                if (minLevel.isLowerOrEqual(level)) {
                    sInstance2.write(level, stringPlus);
                    return;
                }
                return;
            }
            listener.reportCallState(callState);
        }
    }
}
