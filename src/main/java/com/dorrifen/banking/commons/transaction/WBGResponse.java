/*
 * Bean for the shared response fields, filled through its setters and printed by toString.
 */
package com.dorrifen.banking.commons.transaction;

import java.util.ArrayList;

/**
 * Fields every service response carries: the response name, the API version and the errors.
 */
public class WBGResponse {

    private String apiVersion;
    private String respName;
    /**
     * Null until set; no empty list is created, so callers check for null before iterating.
     */
    private ArrayList<WBGError> errors;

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

    public ArrayList<WBGError> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<WBGError> errors) {
        this.errors = errors;
    }

    @Override
    public String toString() {
        // Uses the runtime class's simple name, so each subclass prints under its own name; errors
        // print through each WBGError's toString.
        return getClass().getSimpleName() + "[respName=" + respName + ",apiVersion=" + apiVersion + ",errors=" + errors + "]";
    }
}
