/*
 * Holds a money amount as Jackson binds it from JSON: a numeric value, pre-formatted text, and
 * currency fields. Unknown keys are skipped.
 */
package com.dorrifen.mobile.cheque.digitisation.services.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Amount implements Serializable {
    private String currencyCode;
    private String formattedValue;
    private String currency;
    /**
     * The boxed types mean an absent key leaves null rather than 0, so callers must null-check
     * before unboxing.
     */
    private Double value;
    private Integer numberOfSignificantDecimalPlaces;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getValue() {
        return value;
    }

    public Integer getNumberOfSignificantDecimalPlaces() {
        return numberOfSignificantDecimalPlaces;
    }

}
