/*
 * Holds the per-screen page status and login status, bound from dotted JSON keys and flattened by
 * toHashMap into a fresh two-entry map under the same keys; with no ignoreUnknown setting, any
 * other key fails binding under Jackson's defaults.
 */
package com.dorrifen.banking.android.commons.analytics.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class OmniturePerScreenTrackingParams {

    @JsonProperty("dd.pageStatus")
    private String ddPageStatus;
    @JsonProperty("dd.loginStatus")
    private String ddLoginStatus;


    /**
     * @return The ddPageStatus
     */
    public String getDdPageStatus() {
        return ddPageStatus;
    }

    /**
     * @param ddPageStatus The ddPageStatus
     */
    public void setDdPageStatus(String ddPageStatus) {
        this.ddPageStatus = ddPageStatus;
    }

    /**
     * @return The ddLoginStatus
     */
    public String getDdLoginStatus() {
        return ddLoginStatus;
    }

    /**
     * @param ddLoginStatus The ddLoginStatus
     */
    public void setDdLoginStatus(String ddLoginStatus) {
        this.ddLoginStatus = ddLoginStatus;
    }

    /**
     * Each call returns a new map; an unset value is stored as a null entry, not omitted.
     */
    public Map<String, Object> toHashMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("dd.pageStatus", this.getDdPageStatus());
        map.put("dd.loginStatus", this.getDdLoginStatus());
        return map;
    }


}
