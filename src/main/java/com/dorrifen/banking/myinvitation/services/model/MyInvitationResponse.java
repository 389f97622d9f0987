/*
 * Mutable base response holding the API version, response name and list of MyInvitationError
 * entries that detail responses extend; each field is null until set.
 */
package com.dorrifen.banking.myinvitation.services.model;

import java.util.List;

/**
 * Representation of a my invitation response.
 */
public class MyInvitationResponse {

    private String apiVersion;
    private String respName;
    /**
     * Kept as the exact reference passed to setErrors.
     */
    private List<MyInvitationError> errors;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getRespName() {
        return respName;
    }

    public void setRespName(String respName) {
        this.respName = respName;
    }

    public List<MyInvitationError> getErrors() {
        return errors;
    }

    public void setErrors(List<MyInvitationError> errors) {
        this.errors = errors;
    }

}
