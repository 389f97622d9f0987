/*
 * Request carrying a renew flag, a numeric logon option and an application type, put together
 * through the nested Builder. The request has no setters, so its values are fixed once the
 * constructor copies them from the builder. Any builder field left unset arrives as false, 0 or
 * null.
 */
package org.qualaro.bank.onboarding.model;

import java.io.Serializable;

public class SimplifiedLogonRequest implements Serializable {
    private boolean isRenewRequest;
    private int logonOption;
    private String applicationType;

    /**
     * Public, so a request can also be made directly from a Builder without calling build().
     */
    public SimplifiedLogonRequest(Builder builder) {
        this.isRenewRequest = builder.isRenewRequest;
        this.logonOption = builder.simplifiedLogonOption;
        this.applicationType = builder.applicationType;
    }


    public boolean isRenewRequest() {
        return isRenewRequest;

    }

    public int getLogonOption() {
        return logonOption;
    }

    public String getApplicationType() {
        return applicationType;
    }


    public static class Builder {
        private boolean isRenewRequest;
        private int simplifiedLogonOption;
        private String applicationType;

        public Builder isRenewRequest(final boolean isRenewRequest) {
            this.isRenewRequest = isRenewRequest;
            return this;
        }


        /**
         * This value is held in the builder as simplifiedLogonOption and becomes logonOption on
         * the request.
         */
        public Builder simpleLogonOption(final int logonOption) {
            this.simplifiedLogonOption = logonOption;
            return this;
        }

        public Builder applicationType(final String applicationType) {
            this.applicationType = applicationType;
            return this;
        }

        public SimplifiedLogonRequest build() {
            return new SimplifiedLogonRequest(this);
        }

    }
}
