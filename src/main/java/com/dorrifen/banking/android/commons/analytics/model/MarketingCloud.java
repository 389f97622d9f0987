package com.dorrifen.banking.android.commons.analytics.model;

/**
 * The configuration's marketingCloud section: the Experience Cloud organisation.
 */
public class MarketingCloud {

    private String org;

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }
}
