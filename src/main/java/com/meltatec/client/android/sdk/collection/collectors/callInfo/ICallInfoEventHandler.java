package com.meltatec.client.android.sdk.collection.collectors.callInfo;

/** Told each change of the phone's call state. */
public interface ICallInfoEventHandler {

    void onCallStateChanged(CallState callState);
}
