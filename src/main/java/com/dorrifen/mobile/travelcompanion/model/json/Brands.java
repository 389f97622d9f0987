/*
 * Maps the "Brands" object and keeps only its "WBC" child, so getWBC() returns null when that key
 * is absent.
 */
package com.dorrifen.mobile.travelcompanion.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Brands implements Serializable {
    @JsonProperty("WBC")
    private WBC wbc;

    public WBC getWBC() {
        return wbc;
    }
}
