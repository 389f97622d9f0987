/*
 * Read-only product record of four strings, each bound to the JSON key of the same name; unknown
 * keys are skipped.
 */
package com.dorrifen.mobile.savingshabit.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Serializable{

    /**
     * Any of the four stays null when its key is absent.
     */
    @JsonProperty("cpcCode")
    private String cpcCode;

    @JsonProperty("name")
    private String name;

    @JsonProperty("eventType")
    private String eventType;

    @JsonProperty("applicationId")
    private String applicationId;

    public String getCpcCode() {
        return cpcCode;
    }

    public String getName() {
        return name;
    }

    public String getEventType() {
        return eventType;
    }

    public String getApplicationId() {
        return applicationId;
    }

}
