package com.meltatec.client.android.sdk.collection.collectors.application;

/** Where the app went: to the front or to the background. Sent by ordinal. */
public enum ApplicationLocation {
    FOREGROUND,
    BACKGROUND
}
