/*
 * Holds the parameters of a quick transfer and renders them as a form-style POST body. Instances
 * come from the nested Builder, filled either by hand or by Jackson, which reads JSON into the
 * builder and then calls build. getPostBody writes clientApiVersion first, then each non-empty
 * string field through addPostParam, and finally hands the buffer to getAdditionalBody, which adds
 * the two account indexes.
 */
package com.dorrifen.banking.sbg.quicktransfer.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.io.Serializable;

/**
 * Jackson deserializes through Builder. With an empty prefix, each JSON property maps to the
 * builder method of the same name.
 */
@JsonDeserialize(builder = QuickTransferRequest.Builder.class)
public class QuickTransferRequest implements Serializable {

    private String clientApiVersion;
    private String serviceName;
    private String deviceID;
    private String quickPayToken;
    private String tranType;
    private int fromAccountIndex;
    private int toAccountIndex;
    private String amt;
    private String warnOverride;

    public String getClientApiVersion() {
        return clientApiVersion;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getQuickPayToken() {
        return quickPayToken;
    }

    public String getTranType() {
        return tranType;
    }

    public int getFromAccountIndex() {
        return fromAccountIndex;
    }

    public int getToAccountIndex() {
        return toAccountIndex;
    }

    public String getAmt() {
        return amt;
    }

    public String getWarnOverride() {
        return warnOverride;
    }

    /**
     * Copies every builder field; an index the builder never set stays 0.
     */
    public QuickTransferRequest(Builder builder) {
        this.clientApiVersion = builder.clientApiVersion;
        this.serviceName = builder.serviceName;
        this.deviceID = builder.deviceID;
        this.quickPayToken = builder.quickPayToken;
        this.tranType = builder.tranType;
        this.fromAccountIndex = builder.fromAccountIndex;
        this.toAccountIndex = builder.toAccountIndex;
        this.amt = builder.amt;
        this.warnOverride = builder.warnOverride;
    }

    /**
     * Kept out of JSON output. With only clientApiVersion 7 and amt 10.00 set, the result is
     * clientApiVersion=7&amt=10.00&fromAccountIndex=0&toAccountIndex=0.
     */
    @JsonIgnore
    public String getPostBody() {

        StringBuilder body = new StringBuilder();

        // Written first and without the empty check, so every later parameter can begin with an
        // ampersand.
        body.append("clientApiVersion=").append(this.clientApiVersion);
        body = addPostParam(body, "serviceName", this.serviceName);
        body = addPostParam(body, "deviceID", this.deviceID);
        body = addPostParam(body, "quickPayToken", this.quickPayToken);
        body = addPostParam(body, "tranType", this.tranType);
        body = addPostParam(body, "amt", this.amt);
        body = addPostParam(body, "warnOverride", this.warnOverride);

        // The index parameters go last; a subclass can override getAdditionalBody to change or
        // extend this tail.
        body = getAdditionalBody(body);

        return body.toString();
    }

    /**
     * Null and empty values add nothing, so the key is left out of the body rather than sent
     * blank.
     */
    @JsonIgnore
    protected StringBuilder addPostParam(StringBuilder body, String key, String value) {

        if (value == null || value.isEmpty()) {
            return body;
        }

        // Percent must be escaped first, otherwise the %2B produced for a plus would become %252B.
        // Example: a+b=c becomes a%2Bb%3Dc.
        body.append("&").append(key).append("=")
                .append(value.replace("%", "%25").replace("+", "%2B").replace("&", "%26").replace("=", "%3D"));
        return body;
    }

    /**
     * Appends both indexes unconditionally as decimal ints, since an int has no empty case; 0 is
     * sent when unset.
     */
    @JsonIgnore
    protected StringBuilder getAdditionalBody(StringBuilder body) {

        body.append("&fromAccountIndex=").append(this.fromAccountIndex);
        body.append("&toAccountIndex=").append(this.toAccountIndex);

        return body;
    }

    /**
     * Mutable holder; each setter returns this for chaining, and every call to build makes a new
     * request from the current values.
     */
    @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
    public static class Builder {
        private String clientApiVersion;
        private String serviceName;
        private String deviceID;
        private String quickPayToken;
        private String tranType;
        private int fromAccountIndex;
        private int toAccountIndex;
        private String amt;
        private String warnOverride;

        public Builder() {
        }

        public Builder clientApiVersion(String clientApiVersion) {
            this.clientApiVersion = clientApiVersion;
            return this;
        }

        public Builder serviceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder deviceID(String deviceID) {
            this.deviceID = deviceID;
            return this;
        }

        public Builder quickPayToken(String quickPayToken) {
            this.quickPayToken = quickPayToken;
            return this;
        }

        public Builder tranType(String tranType) {
            this.tranType = tranType;
            return this;
        }

        public Builder fromAccountIndex(int fromAccountIndex) {
            this.fromAccountIndex = fromAccountIndex;
            return this;
        }

        public Builder toAccountIndex(int toAccountIndex) {
            this.toAccountIndex = toAccountIndex;
            return this;
        }

        public Builder amt(String amt) {
            this.amt = amt;
            return this;
        }

        public Builder warnOverride(String warnOverride) {
            this.warnOverride = warnOverride;
            return this;
        }

        public QuickTransferRequest build() {
            return new QuickTransferRequest(this);
        }
    }

}
