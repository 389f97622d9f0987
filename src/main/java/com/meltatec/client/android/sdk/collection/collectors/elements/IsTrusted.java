package com.meltatec.client.android.sdk.collection.collectors.elements;

/** Whether an input event came from the user (trusted) or from code, sent by ordinal. */
public enum IsTrusted {
    FALSE,
    TRUE
}
