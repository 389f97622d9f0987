/*
 * Maps the "WBC" object under Brands and keeps only "Portfolios". A missing level anywhere along
 * FxData, Brands, WBC and Portfolios yields a null getter.
 */
package com.dorrifen.mobile.travelcompanion.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WBC implements Serializable {
    @JsonProperty("Portfolios")
    private Portfolios portfolios;

    public Portfolios getPortfolios() {
        return portfolios;
    }
}
