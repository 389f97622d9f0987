package com.meltatec.client.android.sdk.contract;

/** Where the SDK is in its life: stopped until started, paused while the app is in the background. */
public enum State {
    STOPPED,
    STARTING,
    STARTED,
    PAUSED
}
