/*
 * Binds the nested actions object of a transaction to two link strings that Jackson fills from
 * their keys; unknown keys are ignored, and either link is null when its key is absent.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBTransactionActions implements Serializable {

    @JsonProperty("smartPlanUrl")
    private String smartPlanUrl;
    @JsonProperty("transactionDetailUrl")
    private String transactionDetailUrl;

    public String getTransactionDetailUrl() {
        return transactionDetailUrl;
    }

    public String getSmartPlanUrl() {
        return smartPlanUrl;
    }
}
