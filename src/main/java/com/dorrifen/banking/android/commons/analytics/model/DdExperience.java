package com.dorrifen.banking.android.commons.analytics.model;

/**
 * The dd.experience tracking parameter; only its mobile value is sent.
 */
public class DdExperience {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
