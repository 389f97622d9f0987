/*
 * Maps the "FX" object of a portfolio and keeps only its "Products" child, which getProducts()
 * returns as null when missing.
 */
package com.dorrifen.mobile.travelcompanion.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FX implements Serializable{

    @JsonProperty("Products")
    private Products products;

    public Products getProducts() {
        return products;
    }

}
