/*
 * Holds one entry found under a Rates object at the bottom of the FxData chain. Every value, rates
 * and dates included, stays a String exactly as read, so arithmetic or date handling must parse it
 * first. There are no setters, and Jackson fills the private fields directly through their
 * annotations. A key missing from the JSON leaves its field, and so its getter's result, null.
 */
package com.dorrifen.mobile.travelcompanion.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Keys not named here are skipped instead of failing the whole parse, so extra fields in the feed
 * do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExchangeRates implements Serializable {

    /**
     * Each field and its getter carry the same JSON name, so the key matched on reading and the
     * key written on output stay the same.
     */
    @JsonProperty("currencyCode")
    private String currencyCode;
    @JsonProperty("currencyName")
    private String currencyName;
    @JsonProperty("country")
    private String country;
    @JsonProperty("buyTT")
    private String buyTT;
    @JsonProperty("sellTT")
    private String sellTT;
    @JsonProperty("buyTC")
    private String buyTC;
    @JsonProperty("buyNotes")
    private String buyNotes;
    @JsonProperty("sellNotes")
    private String sellNotes;
    /**
     * Key names mix styles, such as SpotRate_Date_Fmt, effectiveDate_Fmt and LASTUPDATED. Jackson
     * matches case-sensitively by default, so each string must equal the feed's key exactly.
     */
    @JsonProperty("SpotRate_Date_Fmt")
    private String spotRateDateFmt;
    @JsonProperty("effectiveDate_Fmt")
    private String effectiveDateFmt;
    @JsonProperty("updateDate_Fmt")
    private String updateDateFmt;
    /**
     * The Java field name only mirrors the all-capitals key, and it is the annotation that
     * performs the mapping.
     */
    @JsonProperty("LASTUPDATED")
    private String lASTUPDATED;


    @JsonProperty("currencyCode")
    public String getCurrencyCode() {
        return currencyCode;
    }

    @JsonProperty("currencyName")
    public String getCurrencyName() {
        return currencyName;
    }

    @JsonProperty("country")
    public String getCountry() {
        return country;
    }

    @JsonProperty("buyTT")
    public String getBuyTT() {
        return buyTT;
    }

    @JsonProperty("sellTT")
    public String getSellTT() {
        return sellTT;
    }

    @JsonProperty("buyTC")
    public String getBuyTC() {
        return buyTC;
    }

    @JsonProperty("buyNotes")
    public String getBuyNotes() {
        return buyNotes;
    }

    @JsonProperty("sellNotes")
    public String getSellNotes() {
        return sellNotes;
    }

    @JsonProperty("SpotRate_Date_Fmt")
    public String getSpotRateDateFmt() {
        return spotRateDateFmt;
    }

    @JsonProperty("effectiveDate_Fmt")
    public String getEffectiveDateFmt() {
        return effectiveDateFmt;
    }

    @JsonProperty("updateDate_Fmt")
    public String getUpdateDateFmt() {
        return updateDateFmt;
    }


    /**
     * Both annotations use the same capitalised key as the field, keeping reading and writing
     * consistent.
     */
    @JsonProperty("LASTUPDATED")
    public String getLASTUPDATED() {
        return lASTUPDATED;
    }

}
