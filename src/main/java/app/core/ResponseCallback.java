package app.core;

/**
 * Hears how a socket request ended (SocketRequest.callbacks): onResponse with the parsed answer,
 * onFailure when the request was lost without one.
 */
public interface ResponseCallback {
    void onResponse(Object result);

    void onFailure();
}
