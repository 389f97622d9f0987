/*
 * Abstract Jackson-mapped envelope for API replies that pairs a typed data payload with a typed
 * error and also carries correlation, MFA, URL and success fields. Subclasses supply the DATA and
 * ERROR values through the constructor. They must also implement DataResponse's two retrieve
 * methods, which this class leaves abstract. Unknown JSON properties are skipped during
 * deserialization.
 */
package com.dorrifen.banking.uplift.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseApiResponse<DATA, ERROR> implements DataResponse<DATA, ERROR> {

    @JsonProperty("CorrelationId")
    private String correlationId;

    /**
     * Defaults to false, so an MFA check reads false when the payload omits IsMfaRequired.
     */
    @JsonProperty("IsMfaRequired")
    private Boolean isMfaRequired = false;

    /**
     * The JSON key "Status" with a capital S fills this string, while lower-case "status" fills
     * the numeric field below, so the two keys must not be swapped.
     */
    @JsonProperty("Status")
    private String mfaStatus;

    @JsonProperty("RequestUrl")
    private String requestUrl;

    @JsonProperty("ReferrerUrl")
    private String referrerUrl;

    /**
     * There is no setter, so outside deserialization nothing in this class changes it, and it
     * stays 0 when the reply lacks "status".
     */
    @JsonProperty("status")
    private int status;

    @JsonProperty("data")
    private DATA data;

    /**
     * The error payload arrives under the JSON key "result", not "error".
     */
    @JsonProperty("result")
    private ERROR error;

    @JsonProperty("isSuccessful")
    private Boolean isSuccessful;

    public BaseApiResponse(DATA data, ERROR error) {
        this.data = data;
        this.error = error;
    }


    public final Boolean isSuccessful() {
        return isSuccessful;
    }

    public final void setSuccessful(Boolean successful) {
        isSuccessful = successful;
    }

    public final Boolean isMfaRequired() {
        return isMfaRequired;
    }

    public final void setMfaRequired(Boolean mfaRequired) {
        isMfaRequired = mfaRequired;
    }

    public final String getCorrelationId() {
        return correlationId;
    }

    public final void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public final String getMfaStatus() {
        return mfaStatus;
    }

    public final void setMfaStatus(String mfaStatus) {
        this.mfaStatus = mfaStatus;
    }

    public final String getRequestUrl() {
        return requestUrl;
    }

    public final void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public final String getReferrerUrl() {
        return referrerUrl;
    }

    public final void setReferrerUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
    }

    public final int getStatus() {
        return status;
    }


    public final ERROR getError() {
        return error;
    }

    public final DATA getData() {
        return data;
    }

}
