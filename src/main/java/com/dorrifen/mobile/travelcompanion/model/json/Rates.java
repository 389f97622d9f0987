/*
 * Maps a "Rates" object whose keys vary, keeping an ExchangeRates value but not the key it sat
 * under.
 */
package com.dorrifen.mobile.travelcompanion.model.json;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Rates implements Serializable{
    @JsonIgnore
    private ExchangeRates exchangeRates;

    /**
     * Each entry overwrites the field: with two entries, only the second survives, and with none,
     * getExchangeRates() stays null.
     */
    @JsonAnySetter
    public void setExchangeRates(String key, ExchangeRates exchangeRates) {
        this.exchangeRates=exchangeRates;
    }

    public ExchangeRates getExchangeRates() {
        return exchangeRates;
    }
}
