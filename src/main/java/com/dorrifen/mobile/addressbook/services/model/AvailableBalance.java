/*
 * Holds one available balance as read from JSON, with a nested Amount alongside flat value,
 * decimal-place and currency fields, a type code and an as-of date string. Unknown JSON keys are
 * dropped and only getters are exposed, so callers can read the values but not change them.
 */
package com.dorrifen.mobile.addressbook.services.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.mobile.cheque.digitisation.services.model.Amount;

import java.io.Serializable;

/**
 * Holder object to get balance
 *
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class AvailableBalance implements Serializable
{
    private Integer type;
    private Amount amount;

    // Primitive, so it reads 0.0 when the JSON has no value key.
    @JsonProperty("value")
    private double value;
    // Bound from the JSON key numberOfSignificantDecimalPlaces, not from this field's own name,
    // and 0 when that key is absent.
    @JsonProperty("numberOfSignificantDecimalPlaces")
    private int numberOfDecimalPlaces;
    @JsonProperty("currency")
    private String currency;
    private String asOfDate;

    public Integer getType()
    {
        return type;
    }

    public Amount getAmount()
    {
        return amount;
    }

    public String getAsOfDate()
    {
        return asOfDate;
    }

    public String getCurrency()
    {
        return currency;
    }

    public double getValue()
    {
        return value;
    }

    public int getNumberOfDecimalPlaces()
    {
        return numberOfDecimalPlaces;
    }
}
