/*
 * Immutable base request holding the client API version and device ID that the list and detail
 * requests inherit. Values are collected on the generic Builder and fixed when a constructor
 * receives it; subclasses pass their builder up through super(builder) and add their own fields.
 */
package com.dorrifen.banking.myinvitation.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * Representation of a my invitation request.
 */
@JsonDeserialize(builder = MyInvitationRequest.Builder.class)
public class MyInvitationRequest {

    private final String clientApiVersion;

    private final String deviceID;

    public MyInvitationRequest(Builder builder) {
        this.clientApiVersion = builder.clientApiVersion;
        this.deviceID = builder.deviceID;
    }

    public String getClientApiVersion() {
        return clientApiVersion;
    }

    public String getDeviceID() {
        return deviceID;
    }

    /**
     * Base builder for MyInvitationRequest.
     * @param <T>  The builder type.
     */
    @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
    public static class Builder<T extends Builder> {

        private String clientApiVersion;

        private String deviceID;

        public Builder() {
        }

        /**
         * The unchecked cast returns this as T, so a subclass builder declared as
         * Builder<SubBuilder> keeps its own methods available after this call.
         */
        @SuppressWarnings("unchecked")
        public T clientApiVersion(String clientApiVersion) {
            this.clientApiVersion = clientApiVersion;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T deviceID(String deviceID) {
            this.deviceID = deviceID;
            return (T) this;
        }

        public MyInvitationRequest build() {
            return new MyInvitationRequest(this);
        }

    }

}
