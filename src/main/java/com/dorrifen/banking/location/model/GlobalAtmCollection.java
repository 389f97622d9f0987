/*
 * Top-level Jackson target that unwraps the record_set array into a list of GlobalAtm records.
 */
package com.dorrifen.banking.location.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GlobalAtmCollection {

    @JsonProperty("record_set")
    private List<GlobalAtm> records;

    public List<GlobalAtm> getRecords() {
        // Null when record_set is absent from the JSON.
        return records;
    }
}
