package com.meltatec.client.android.sdk.collection.collectors.key;

/** The kind of key event, sent by ordinal. */
public enum KeyEventType {
    KEY_DOWN,
    KEY_UP,
    KEY_PRESS
}
