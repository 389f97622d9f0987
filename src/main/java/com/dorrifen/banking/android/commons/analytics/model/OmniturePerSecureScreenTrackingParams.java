/*
 * Holds six string tracking values for secure screens, each bound from its dotted JSON key. It
 * repeats the two per-screen fields rather than inheriting them, so both classes emit
 * dd.pageStatus and dd.loginStatus under identical keys. toHashMap flattens all six into a new
 * map.
 */
package com.dorrifen.banking.android.commons.analytics.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Without ignoreUnknown, a key not listed here fails binding under Jackson's default settings.
 */
public class OmniturePerSecureScreenTrackingParams {

    @JsonProperty("dd.pageStatus")
    private String ddPageStatus;
    @JsonProperty("dd.loginStatus")
    private String ddLoginStatus;
    @JsonProperty("dd.trackingID")
    private String ddTrackingID;
    @JsonProperty("dd.customerProfile")
    private String ddCustomerProfile;
    @JsonProperty("dd.websealID")
    private String ddWebsealID;
    @JsonProperty("dd.custBankingSegment")
    private String ddCustBankingSegment;

    /**
     * @return The ddTrackingID
     */
    public String getDdTrackingID() {
        return ddTrackingID;
    }

    /**
     * @param ddTrackingID The ddTrackingID
     */
    public void setDdTrackingID(String ddTrackingID) {
        this.ddTrackingID = ddTrackingID;
    }

    /**
     * @return The ddCustomerProfile
     */
    public String getDdCustomerProfile() {
        return ddCustomerProfile;
    }

    /**
     * @param ddCustomerProfile The ddCustomerProfile
     */
    public void setDdCustomerProfile(String ddCustomerProfile) {
        this.ddCustomerProfile = ddCustomerProfile;
    }

    /**
     * @return The ddWebsealID
     */
    public String getDdWebsealID() {
        return ddWebsealID;
    }

    /**
     * @param ddWebsealID The ddWebsealID
     */
    public void setDdWebsealID(String ddWebsealID) {
        this.ddWebsealID = ddWebsealID;
    }

    /**
     * @return The ddCustBankingSegment
     */
    public String getDdCustBankingSegment() {
        return ddCustBankingSegment;
    }

    /**
     * @param ddCustBankingSegment The ddCustBankingSegment
     */
    public void setDdCustBankingSegment(String ddCustBankingSegment) {
        this.ddCustBankingSegment = ddCustBankingSegment;
    }

    /**
     * Accessors for the two shared fields come after the others; binding relies on the field
     * annotations, not on where the accessors sit.
     */
    public String getDdPageStatus() {
        return ddPageStatus;
    }

    public void setDdPageStatus(String ddPageStatus) {
        this.ddPageStatus = ddPageStatus;
    }

    public String getDdLoginStatus() {
        return ddLoginStatus;
    }

    public void setDdLoginStatus(String ddLoginStatus) {
        this.ddLoginStatus = ddLoginStatus;
    }

    /**
     * Builds a new HashMap with six entries, one per field, on every call; any unset field is
     * present with a null value, and the order of the puts does not set the order of iteration.
     */
    public Map<String, Object> toHashMap() {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("dd.pageStatus", this.getDdPageStatus());
        m.put("dd.custBankingSegment", this.getDdCustBankingSegment());
        m.put("dd.customerProfile", this.getDdCustomerProfile());
        m.put("dd.loginStatus", this.getDdLoginStatus());
        m.put("dd.trackingID", this.getDdTrackingID());
        m.put("dd.websealID", this.getDdWebsealID());

        return m;
    }

}
