/*
 * Holds one transaction as bound from JSON by Jackson, and keys not declared here are ignored.
 * Amount and balance each arrive twice as text, once in a display form and once in a numeric form,
 * and this class parses no numbers. The debit, reporting, date-offset and plan-eligibility flags
 * are primitives, so a key missing from the JSON leaves them false. The nested actions object
 * carries the related links.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBTransaction implements Serializable {

    /**
     * Null when the JSON has no actions object, so callers reading its links must check it first.
     */
    @JsonProperty("actions")
    private QBTransactionActions actions;
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("amountNumeric")
    private String amountNumeric;
    @JsonProperty("balance")
    private String balance;
    @JsonProperty("balanceNumeric")
    private String balanceNumeric;
    @JsonProperty("date")
    private String date;
    @JsonProperty("description")
    private String description;
    @JsonProperty("displayDatesWithSpecificOffset")
    private boolean displayDatesWithSpecificOffset;
    @JsonProperty("isDebit")
    private boolean isDebit;
    @JsonProperty("isEligibleForSmartPlan")
    private boolean isEligibleForSmartPlan;
    @JsonProperty("isReportable")
    private boolean isReportable;

    public boolean getIsDebit() {
        return isDebit;
    }

    public boolean isReportable() {
        return isReportable;
    }

    public String getBalance() {
        return balance;
    }

    public String getAmountNumeric() {
        return amountNumeric;
    }

    /**
     * This is the only setter, so amountNumeric is the one value a caller can replace after
     * binding.
     */
    public void setAmountNumeric(String amountNumeric) {
        this.amountNumeric = amountNumeric;
    }

    public boolean isDisplayDatesWithSpecificOffset() {
        return displayDatesWithSpecificOffset;
    }

    public String getBalanceNumeric() {
        return balanceNumeric;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public boolean isEligibleForSmartPlan() {
        return isEligibleForSmartPlan;
    }

    public QBTransactionActions getActions() {
        return actions;
    }
}
