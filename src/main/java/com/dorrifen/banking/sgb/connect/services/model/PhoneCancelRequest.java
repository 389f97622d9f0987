/*
 * Form-encoded phone cancel request sending a fixed API version and service name together with a
 * caller-supplied session id.
 */
package com.dorrifen.banking.sgb.connect.services.model;

import app.core.FormBuilder;
import app.core.FormRequestBody;

public class PhoneCancelRequest {

    private final String clientApiVersion;

    private final String serviceName;

    private final String sessionID;

    public PhoneCancelRequest(Builder builder) {
        this.clientApiVersion = builder.clientApiVersion;
        this.serviceName = builder.serviceName;
        this.sessionID = builder.sessionID;
    }

    /**
     * Adds the fields in a fixed order and creates the body from a snapshot of the form content
     * with FormBuilder's media type; each call builds a new body.
     */
    public FormRequestBody getFormBody() {
        FormBuilder builder = new FormBuilder()
                .add("clientApiVersion", clientApiVersion)
                .add("serviceName", serviceName)
                .add("sessionID", sessionID);
        return FormRequestBody.create(FormBuilder.MEDIA_TYPE, builder.content.snapshot());
    }

    //-----------------------------------------------------------------------------------------
    // Builder

    public static class Builder {
        private String sessionID;
        /**
         * Version and service name are fixed defaults with no setters, so only the session id
         * varies between requests.
         */
        private String clientApiVersion = "01.00";
        private String serviceName = "phoneCancel";

        public Builder() {
        }

        public Builder sessionID(String sessionID) {
            this.sessionID = sessionID;
            return this;
        }

        public PhoneCancelRequest build() {
            return new PhoneCancelRequest(this);
        }
    }
}
