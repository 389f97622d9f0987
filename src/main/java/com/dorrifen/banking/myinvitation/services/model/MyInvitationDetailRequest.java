/*
 * Immutable request for one invitation's details, adding a token, offer ID and insertion point to
 * the client API version and device ID held by MyInvitationRequest. Values are gathered on the
 * nested Builder and fixed when build() runs the constructor.
 */
package com.dorrifen.banking.myinvitation.services.model;

import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * Representation of a my invitation details request.
 */
public class MyInvitationDetailRequest extends MyInvitationRequest {

    private final String token;

    private final String offerID;

    private final String insertionPoint;

    /**
     * super(builder) fills the inherited fields first; each value here is then fixed, and is null
     * when its builder method was never called.
     */
    public MyInvitationDetailRequest(Builder builder) {
        super(builder);
        this.token = builder.token;
        this.offerID = builder.offerID;
        this.insertionPoint = builder.insertionPoint;
    }

    public String getToken() {
        return token;
    }

    public String getOfferID() {
        return offerID;
    }

    public String getInsertionPoint() {
        return insertionPoint;
    }

    /**
     * Builder for MyInvitationDetailRequest.
     */
    @JsonPOJOBuilder(buildMethodName = "create", withPrefix = "")
    public static class Builder extends MyInvitationRequest.Builder<Builder> {

        private String token;

        private String offerID;

        private String insertionPoint;

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder offerID(String offerID) {
            this.offerID = offerID;
            return this;
        }

        public Builder insertionPoint(String insertionPoint) {
            this.insertionPoint = insertionPoint;
            return this;
        }

        /**
         * Overrides the base build() so a chain such as deviceID(...).token(...).build() returns
         * this subtype, because the base setters return the Builder type parameter.
         */
        @Override
        public MyInvitationDetailRequest build() {
            return new MyInvitationDetailRequest(this);
        }

    }

}
