/*
 * Holds a goal limit and the selectable compartments, read from JSON with unknown keys skipped.
 */
package com.dorrifen.mobile.savingshabit.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SavingsGoalData implements Serializable{

    /**
     * Primitive int, so an absent limit reads as 0; nothing here compares it with the list size.
     */
    @JsonProperty("maximumGoalLimit")
    private int maximumGoalLimit;

    @JsonProperty("selectableCompartmentList")
    private List<Compartment> selectableCompartmentList;

    public List<Compartment> getSelectableCompartmentList() {
        return selectableCompartmentList;
    }

    public int getMaximumGoalLimit() {
        return maximumGoalLimit;
    }
}
