/*
 * Holds a foreign-currency balance as a type code, a ForeignAmount and an as-of date string, with
 * unknown JSON keys ignored. Unlike the other balance holders it has setters, so code can build or
 * change it as well as fill it from JSON.
 */
package com.dorrifen.mobile.addressbook.services.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import app.core.ForeignAmount;

/**
 * Holder object to get balance
 *
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class ForeignAccountBalance implements Serializable
{
    private Integer type;
    private ForeignAmount amount;
    // Kept as raw text; no date parsing happens here.
    private String asOfDate;

    public Integer getType()
    {
        return type;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

    public String getAsOfDate()
    {
        return asOfDate;
    }

    public void setAsOfDate(String asOfDate)
    {
        this.asOfDate = asOfDate;
    }

    public ForeignAmount getAmount()
    {
        return amount;
    }

    public void setAmount(ForeignAmount amount)
    {
        this.amount = amount;
    }
}
