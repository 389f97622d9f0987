/*
 * Immutable callback request carrying intent id, brand, phone number and time zone, built either
 * in code through the fluent Builder or by Jackson, which the annotations route through that same
 * Builder.
 */
package com.dorrifen.banking.sgb.connect.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * Points Jackson at Builder; with its empty method prefix, a JSON field such as phoneNumber maps
 * to the phoneNumber(...) method, then build() is called.
 */
@JsonDeserialize(builder = CallbackRequest.Builder.class)
public class CallbackRequest {

    private final int intentId;

    private final Organisation brand;

    private final String phoneNumber;

    /**
     * A float, so a fractional value such as 9.5 is kept; when the builder never sets it the value
     * is 0.
     */
    private final float timeZone;

    /**
     * Copies the builder's fields with no checks, so any unset field arrives as null or 0.
     */
    public CallbackRequest(Builder builder) {
        this.intentId = builder.intentId;
        this.brand = builder.brand;
        this.phoneNumber = builder.phoneNumber;
        this.timeZone = builder.timeZone;
    }

    public int getIntentId() {
        return intentId;
    }

    public Organisation getBrand() {
        return brand;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public float getTimeZone() {
        return timeZone;
    }


    //-----------------------------------------------------------------------------------------
    // Builder

    @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
    public static class Builder {
        private int intentId;
        private Organisation brand;
        private String phoneNumber;
        private float timeZone;

        public Builder() {
        }

        public Builder intentId(int intentId) {
            this.intentId = intentId;
            return this;
        }

        public Builder brand(Organisation brand) {
            this.brand = brand;
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder timeZone(float timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several.
         */
        public CallbackRequest build() {
            return new CallbackRequest(this);
        }
    }
}
