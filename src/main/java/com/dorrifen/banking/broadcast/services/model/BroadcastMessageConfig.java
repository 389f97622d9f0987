package com.dorrifen.banking.broadcast.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

public class BroadcastMessageConfig {

    /**
     * Messages under this key are checked in list order.
     */
    @JsonProperty("_array")
    private List<BroadcastMessage> contents;


    @JsonProperty("disabled")
    private boolean disabled;


    /**
     * Check the configuration whether it is disabled.
     *
     * @return {@code true} if the configuration is disabled, otherwise return {@code false}
     */
    public boolean isDisabled() {
        return disabled;
    }

    public List<BroadcastMessage> getContents() {
        // Never null, so a missing array just yields no messages.
        return contents != null ? contents : Collections.<BroadcastMessage>emptyList();
    }
}
