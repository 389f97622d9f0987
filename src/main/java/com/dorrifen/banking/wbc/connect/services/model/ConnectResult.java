/*
 * Repository result built from a JSON reply holding a contact centre status, phone number, token
 * and a list of error responses. Jackson builds it through the annotated constructor, which fills
 * those four properties. The timestamp is not a constructor argument and is set separately.
 * getContent returns the object itself, so callers using the RepositoryResult contract receive the
 * full result.
 */
package com.dorrifen.banking.wbc.connect.services.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.util.Calendar;
import java.util.List;

public class ConnectResult extends RepositoryResult {
    @JsonProperty("contactCentreStatus")
    private String contactCentreStatus;
    @JsonProperty("phoneNumber")
    private String phoneNumber;
    @JsonProperty("token")
    private String token;
    /**
     * Both the creator argument and setOneConnectErrors write this list, and getConnectErrors
     * returns it as held.
     */
    @JsonProperty("errors")
    private List<ConnectErrorResponse> errors;
    /**
     * It has no JSON annotation and no constructor slot, so setTimeStamp is its only writer in
     * this class.
     */
    private Calendar timeStamp;

    @JsonCreator
    public ConnectResult(@JsonProperty("phoneNumber") String phoneNumber,
                         @JsonProperty("token") String token,
                         @JsonProperty("contactCentreStatus") String contactCentreStatus,
                         @JsonProperty("errors") List<ConnectErrorResponse> errors) {
        this.phoneNumber = phoneNumber;
        this.token = token;
        this.contactCentreStatus = contactCentreStatus;
        this.errors = errors;
    }


    public void setOneConnectErrors(List<ConnectErrorResponse> connectErrors) {
        this.errors = connectErrors;
    }

    public List<ConnectErrorResponse> getConnectErrors() {
        return errors;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContactCentreStatus() {
        return contactCentreStatus;
    }

    public void setContactCentreStatus(String contactCentreStatus) {
        this.contactCentreStatus = contactCentreStatus;
    }

    @Override
    public Object getContent() {
        return this;
    }

    public Calendar getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Calendar timeStamp) {
        this.timeStamp = timeStamp;
    }
}
