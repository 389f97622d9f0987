/*
 * Immutable request for an invitation list, carrying a session ID and the insertion points to
 * query besides the inherited client API version and device ID. Jackson builds it through the
 * nested Builder, matching each JSON property to the builder method of the same name and finishing
 * with build().
 */
package com.dorrifen.banking.myinvitation.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

/**
 * Representation of a my invitation list request.
 */
@JsonDeserialize(builder = MyInvitationListRequest.Builder.class)
public class MyInvitationListRequest extends MyInvitationRequest {

    private final String sessionID;

    private final List<String> insertionPoints;

    public MyInvitationListRequest(Builder builder) {
        super(builder);
        this.sessionID = builder.sessionID;
        // The list is stored as the same reference the builder received, so getInsertionPoints
        // returns that instance; it is null if insertionPoints was never called.
        this.insertionPoints = builder.insertionPoints;
    }

    public String getSessionID() {
        return sessionID;
    }

    public List<String> getInsertionPoints() {
        return insertionPoints;
    }

    /**
     * Builder for MyInvitationListRequest.
     */
    @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
    public static class Builder extends MyInvitationRequest.Builder<Builder> {

        private String sessionID;

        private List<String> insertionPoints;

        public Builder sessionID(String sessionID) {
            this.sessionID = sessionID;
            return this;
        }

        public Builder insertionPoints(List<String> insertionPoints) {
            this.insertionPoints = insertionPoints;
            return this;
        }

        @Override
        public MyInvitationListRequest build() {
            return new MyInvitationListRequest(this);
        }

    }

}
