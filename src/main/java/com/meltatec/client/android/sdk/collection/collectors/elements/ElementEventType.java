package com.meltatec.client.android.sdk.collection.collectors.elements;

/** What happened to a screen element, sent by ordinal. */
public enum ElementEventType {
    FOCUS,
    BLUR,
    CLICK,
    TEXT_CHANGE
}
