/*
 * Root of the parsed exchange-rate JSON: it keeps "Brands", which leads through WBC, Portfolios,
 * FX, Products, Product and Rates down to ExchangeRates.
 */
package com.dorrifen.mobile.travelcompanion.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FxData implements Serializable
{

    @JsonProperty("Brands")
    private Brands brands;

    public Brands getBrands() {
        return brands;
    }


}
