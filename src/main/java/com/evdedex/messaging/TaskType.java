package com.evdedex.messaging;

/**
 * The connection task that failed or finished: domain lookup, certificate check, SDK version check,
 * opening the messaging socket.
 */
public enum TaskType {
    CSDS, INVALID_CERTIFICATE, VERSION, OPEN_SOCKET
}
