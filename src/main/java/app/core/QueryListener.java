package app.core;

import com.evdedex.messaging.SocketTaskType;

/**
 * Hears how a socket task or query of the messaging SDK ended: onConnected when it succeeded,
 * onError with the failed step otherwise.
 */
public interface QueryListener {
    void onConnected();

    void onError(SocketTaskType type, Throwable throwable);
}
