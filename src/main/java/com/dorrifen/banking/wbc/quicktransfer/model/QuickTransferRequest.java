/*
 * Carries the six text values of one transfer request. Because the constructor is private and
 * there are no setters, it can only be filled through the nested Builder. QTUtil reads the values
 * through the getters to build the request body.
 */
package com.dorrifen.banking.wbc.quicktransfer.model;

import java.io.Serializable;

public class QuickTransferRequest implements Serializable {

   private String fromAccountGuid;
   private String toAccountGuid;
   private String amount;
   private String deviceId;
   private String camCustomerId;
   private String requestVerificationToken;

    private QuickTransferRequest(Builder builder) {
        this.fromAccountGuid = builder.fromAccountGuid;
        this.toAccountGuid = builder.toAccountGuid;
        this.amount = builder.amount;
        this.deviceId = builder.deviceId;
        // The builder's customerId and requestValidator land in camCustomerId and
        // requestVerificationToken, so the getter names differ from the builder method names.
        this.camCustomerId = builder.customerId;
        this.requestVerificationToken =  builder.requestValidator;
    }

    public String getFromAccountGuid() {
        return fromAccountGuid;
    }

    public String getToAccountGuid() {
        return toAccountGuid;
    }

    public String getAmount() {
        return amount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCamCustomerId() {
        return camCustomerId;
    }

    public String getRequestVerificationToken() {
        return requestVerificationToken;
    }


    /**
     * Each setter stores its value and returns the same builder for chaining, and any value never
     * set stays null in the built request. build can be called more than once, and each call makes
     * a separate request from the current values.
     */
    public static class Builder {
        private String fromAccountGuid;
        private String toAccountGuid;
        private String amount;
        private String deviceId;
        private String customerId;
        private String requestValidator;

        public Builder fromAccountGuid(String fromAccountGuid) {
            this.fromAccountGuid = fromAccountGuid;
            return this;
        }

        public Builder toAccountGuid(String toAccountGuid) {
            this.toAccountGuid = toAccountGuid;
            return this;
        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder customerId(String customerId) {
            this.customerId = customerId;
            return  this;
        }

        public Builder requestValidator(String requestValidator) {
            this.requestValidator = requestValidator;
            return this;
        }

        public QuickTransferRequest build() {
            return new QuickTransferRequest(this);
        }
    }
}
