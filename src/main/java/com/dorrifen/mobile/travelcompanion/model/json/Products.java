/*
 * Collects every value of a "Products" object into a HashSet, whatever key it came under, and
 * discards the keys.
 */
package com.dorrifen.mobile.travelcompanion.model.json;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Products implements Serializable {
    @JsonIgnore
    Set<Product> products = new HashSet<Product>();

    public Set<Product> getProducts() {
        return products;
    }

    /**
     * Product keeps Object identity for equals and hashCode, so each value read is kept as its own
     * element. The set gives no iteration order, so the JSON order is lost.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Product products) {
        this.products.add(products);
    }

}
