package com.evdedex.messaging;

/**
 * The socket request a task listener reports on.
 */
public enum SocketTaskType {
    GET_CLOCK, GET_USER, GET_APP_CONFIG, GET_EVENTS, QUERY_MESSAGES
}
