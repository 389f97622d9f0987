package com.meltatec.client.android.sdk.collection.collectors.callInfo;

/** The phone's call state, sent by ordinal. */
public enum CallState {
    IDLE,
    RINGING,
    IN_CALL
}
