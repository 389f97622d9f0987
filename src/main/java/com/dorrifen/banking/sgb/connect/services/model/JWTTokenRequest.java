/*
 * Immutable token request carrying client API version, device id and connect session id, built in
 * code or by Jackson through the Builder.
 */
package com.dorrifen.banking.sgb.connect.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = JWTTokenRequest.Builder.class)
public class JWTTokenRequest {

    private final String clientApiVersion;

    private final String deviceID;

    private final String connectSessionID;

    /**
     * Copies builder values without checks; device and session ids stay null if never set.
     */
    public JWTTokenRequest(Builder builder) {
        this.clientApiVersion = builder.clientApiVersion;
        this.deviceID = builder.deviceID;
        this.connectSessionID = builder.connectSessionID;
    }

    public String getClientApiVersion() {
        return clientApiVersion;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getConnectSessionID() {
        return connectSessionID;
    }

    //-----------------------------------------------------------------------------------------
    // Builder

    @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
    public static class Builder {
        private String connectSessionID;
        /**
         * Defaults to 01.00 and the Builder offers no setter for it, so the version can't be
         * changed through the Builder.
         */
        private String clientApiVersion = "01.00";
        private String deviceID;

        public Builder() {
        }

        public Builder deviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public Builder connectSessionID(String connectSessionID) {
            this.connectSessionID = connectSessionID;
            return this;
        }

        /**
         * Each call returns a fresh request from the builder's current values.
         */
        public JWTTokenRequest build() {
            return new JWTTokenRequest(this);
        }
    }
}
