/*
 * Read-only savings account record, each field bound through @JsonProperty to a JSON key of the
 * same name, with unknown keys skipped. Display strings arrive preformatted alongside the raw
 * balance and number.
 */
package com.dorrifen.mobile.savingshabit.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Account implements Serializable{

    @JsonProperty("displayName")
    private String displayName;

    @JsonProperty("displayAccountNumber")
    private String displayAccountNumber;

    @JsonProperty("displayNameAndNumber")
    private String displayNameAndNumber;

    /**
     * A primitive double, so an absent balance reads as 0.0 rather than null.
     */
    @JsonProperty("accountBalance")
    private double accountBalance;

    @JsonProperty("accountGlobalId")
    private String accountGlobalId;

    @JsonProperty("bsb")
    private String bsb;

    @JsonProperty("number")
    private String number;

    /**
     * The key spells Eligiblefor with a lowercase f, and the JSON must match it exactly.
     */
    @JsonProperty("isEligibleforCompartment")
    private boolean isEligibleforCompartment;

    /**
     * Held as text apart from accountBalance; the class never derives one from the other.
     */
    @JsonProperty("displayAvailableBalance")
    private String displayAvailableBalance;

    /**
     * Kept as a string; no date parsing happens here.
     */
    @JsonProperty("balanceAsOfDate")
    private String balanceAsOfDate;

    public String getDisplayAccountNumber() {
        return displayAccountNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameAndNumber() {
        return displayNameAndNumber;
    }

    public String getDisplayAvailableBalance() {
        return displayAvailableBalance;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public String getAccountGlobalId() {
        return accountGlobalId;
    }

    public String getBsb() {
        return bsb;
    }

    public String getNumber() {
        return number;
    }

    public String getBalanceAsOfDate() {
        return balanceAsOfDate;
    }

    public boolean isEligibleforCompartment() {
        return isEligibleforCompartment;
    }
}
