/*
 * Groups a balance type code, its Amount and an as-of date string, all bound by Jackson.
 */
package com.dorrifen.mobile.cheque.digitisation.services.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableBalance implements Serializable {
    /**
     * 0 when the key is absent.
     */
    private int type;
    private Amount amount;
    private String asOfDate;

    public int getType() {
        return type;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getAsOfDate() {
        return asOfDate;
    }
}
