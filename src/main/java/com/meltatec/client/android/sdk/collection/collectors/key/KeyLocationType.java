package com.meltatec.client.android.sdk.collection.collectors.key;

/** Where on the keyboard the key is, sent by ordinal. */
public enum KeyLocationType {
    STANDARD,
    LEFT,
    RIGHT,
    NUMPAD
}
