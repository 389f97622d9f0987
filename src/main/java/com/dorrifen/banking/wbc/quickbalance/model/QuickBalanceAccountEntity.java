/*
 * Binds an account record from JSON and keeps only a customer number and a global account id; a
 * missing customer key leaves the int at zero, and a missing id leaves it null.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickBalanceAccountEntity {

    @JsonProperty("camCustomerId")
    private int camCustomerId;
    @JsonProperty("accountGlobalId")
    private String accountGlobalId;

    public int getCamCustomerId() {
        return camCustomerId;
    }

    public String getAccountGlobalId() {
        return accountGlobalId;
    }
}
