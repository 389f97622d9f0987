/*
 * A label and integer value pair read from JSON keys of the same names; unknown keys are skipped,
 * and a missing value reads as 0.
 */
package com.dorrifen.mobile.savingshabit.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Frequency implements Serializable{

    @JsonProperty("label")
    private String label;

    @JsonProperty("value")
    private int value;

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
