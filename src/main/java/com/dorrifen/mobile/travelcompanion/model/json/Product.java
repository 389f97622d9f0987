/*
 * Holds one value taken from a Products map and keeps only its "Rates" object, so getRates() is
 * null without one.
 */
package com.dorrifen.mobile.travelcompanion.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Serializable {
    @JsonProperty("Rates")
    private Rates rates;

    public Rates getRates() {
        return rates;
    }
}
