/*
 * Payload of the remove-accounts response. The JSON key quickBalanceAccounts is read into a field
 * named for the accounts left after removal.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBRemoveAccountsResultData implements QuickZoneResult.QuickZoneResultData {

    /**
     * Accounts remaining on quickbalance.
     */
    @JsonProperty("quickBalanceAccounts")
    private QBAccount[] accountsRemaining;

    /**
     * Null when the key is absent, and an empty array when the key is present with no entries.
     */
    public QBAccount[] getAccountsRemaining() {
        return accountsRemaining;
    }

    public void setAccountsRemaining(QBAccount[] accountsRemaining) {
        this.accountsRemaining = accountsRemaining;
    }
}
