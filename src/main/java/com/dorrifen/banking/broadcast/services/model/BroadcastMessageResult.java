/*
 * Top-level response holding a status code and the data payload. BroadcastFilter reads only the
 * data and returns null when it is absent.
 */
package com.dorrifen.banking.broadcast.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BroadcastMessageResult implements Serializable {

    @JsonProperty("status")
    private int status;


    @JsonProperty("data")
    private BroadcastMessageData data;


    public int getStatus() {
        return status;
    }

    public BroadcastMessageData getData() {
        return data;
    }
}
