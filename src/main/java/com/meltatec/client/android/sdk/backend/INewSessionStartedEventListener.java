package com.meltatec.client.android.sdk.backend;

/** Told the id of each session the back end opens. */
public interface INewSessionStartedEventListener {

    void onNewSessionStarted(String sessionId);
}
