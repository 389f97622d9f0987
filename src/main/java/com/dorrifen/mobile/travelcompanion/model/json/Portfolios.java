/*
 * Maps the "Portfolios" object under WBC and keeps only its "FX" child. Other keys are ignored,
 * and getFx() is null without it.
 */
package com.dorrifen.mobile.travelcompanion.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Portfolios implements Serializable {


    @JsonProperty("FX")
    private FX fx;

    public FX getFx() {
        return fx;
    }

}
