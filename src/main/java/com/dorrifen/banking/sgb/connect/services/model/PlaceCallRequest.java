/*
 * Form-encoded phone token request: the Builder collects device, session, call intent and overseas
 * flag, adds a fixed version and service name, and getFormBody serialises all six fields in a
 * fixed order.
 */
package com.dorrifen.banking.sgb.connect.services.model;

import app.core.FormBuilder;
import app.core.FormRequestBody;

public class PlaceCallRequest {

    private final String clientApiVersion;
    private final String serviceName;
    private final String deviceID;
    private final String sessionID;
    private final String callIntent;
    /**
     * Kept as a string and sent exactly as given, so the caller chooses its text form.
     */
    private final String isOverseas;

    public PlaceCallRequest(Builder builder) {
        this.clientApiVersion = builder.clientApiVersion;
        this.serviceName = builder.serviceName;
        this.deviceID = builder.deviceID;
        this.sessionID = builder.sessionID;
        this.callIntent = builder.callIntent;
        this.isOverseas = builder.isOverseas;
    }

    /**
     * The order of add calls is the order in the form body; each call creates a new body from a
     * snapshot of the content, and unset values are passed to add as null.
     */
    public FormRequestBody getFormBody() {
        FormBuilder builder = new FormBuilder()
                .add("clientApiVersion", clientApiVersion)
                .add("serviceName", serviceName)
                .add("deviceID", deviceID)
                .add("sessionID", sessionID)
                .add("callIntent", callIntent)
                .add("isOverseas", isOverseas);
        return FormRequestBody.create(FormBuilder.MEDIA_TYPE, builder.content.snapshot());
    }

    //-----------------------------------------------------------------------------------------
    // Builder

    public static class Builder {
        /**
         * Defaults with no setters, so every request built here uses version 01.00 and service
         * name phoneToken.
         */
        private String clientApiVersion = "01.00";
        private String serviceName = "phoneToken";
        private String deviceID;
        private String sessionID;
        private String callIntent;
        private String isOverseas;

        public Builder() {
        }

        public Builder deviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public Builder sessionID(String sessionID) {
            this.sessionID = sessionID;
            return this;
        }

        public Builder callIntent(String callIntent) {
            this.callIntent = callIntent;
            return this;
        }

        public Builder isOverseas(String isOverseas) {
            this.isOverseas = isOverseas;
            return this;
        }

        /**
         * Returns a fresh request from the current values; fields never set stay null.
         */
        public PlaceCallRequest build() {
            return new PlaceCallRequest(this);
        }
    }
}
