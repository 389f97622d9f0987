package com.evdedex.api.response.types;

/**
 * How far a sent message has got: accepted by the service, read by the agent, or failed.
 */
public enum DeliveryStatus {
    ACCEPT, READ, ACTION, VIEWED, SUBMITTED, ERROR, ABORTED
}
