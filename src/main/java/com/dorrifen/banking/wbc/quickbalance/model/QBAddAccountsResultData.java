/*
 * Payload of the add-accounts response. It holds the identifiers of the added accounts and an
 * array of QuickBalanceAccountEntity records, and it implements the QuickZone result data
 * interface so the wrapper's getData can return it.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBAddAccountsResultData implements QuickZoneResult.QuickZoneResultData {

    /**
     * Plain strings as sent in the JSON, and nothing here links them to the entity array beside
     * them.
     */
    private String[] addedAccounts;
    private QuickBalanceAccountEntity[] quickBalanceAccountEntity;

    public String[] getAddedAccounts() {
        return addedAccounts;
    }

    public void setAddedAccounts(String[] addedAccounts) {
        this.addedAccounts = addedAccounts;
    }

    public QuickBalanceAccountEntity[] getQuickBalanceAccountEntity() {
        return quickBalanceAccountEntity;
    }
}
