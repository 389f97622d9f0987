package com.evdedex.messaging;

/**
 * The error reported to the host when a messaging task fails; broadcast by ordinal.
 */
public enum LpError {
    CSDS, INVALID_CERTIFICATE, INVALID_SDK_VERSION, SOCKET
}
