/*
 * Wraps the configuration found under "broadcast_config". When it is null, BroadcastFilter returns
 * no message.
 */
package com.dorrifen.banking.broadcast.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BroadcastMessageData {

    @JsonProperty("broadcast_config")
    private BroadcastMessageConfig broadcastConfig;

    public BroadcastMessageConfig getBroadcastConfig() {
        return broadcastConfig;
    }
}
