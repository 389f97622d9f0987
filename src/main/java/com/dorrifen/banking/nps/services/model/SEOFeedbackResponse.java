/*
 * Serializable response from the feedback status check; the capitalised JSON names Status,
 * IsWebViewDisplay and ErrorMessage map to fields through @JsonProperty, while apiVersion has no
 * annotation.
 */
package com.dorrifen.banking.nps.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SEOFeedbackResponse implements Serializable {

    private String apiVersion;

    /**
     * A primitive int, so it reads 0 until set.
     */
    @JsonProperty("Status")
    private int status;

    @JsonProperty("IsWebViewDisplay")
    private String isWebViewDisplay;

    @JsonProperty("ErrorMessage")
    private String errorMessage;

    /**
     * Accessors are package-private, so only code in this package, such as SEOFeedbackResult, can
     * call them.
     */
    String getApiVersion() {
        return apiVersion;
    }

    void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    String getIsWebViewDisplay() {
        return isWebViewDisplay;
    }

    void setIsWebViewDisplay(String isWebViewDisplay) {
        this.isWebViewDisplay = isWebViewDisplay;
    }

    String getErrorMessage() {
        return errorMessage;
    }

    void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
