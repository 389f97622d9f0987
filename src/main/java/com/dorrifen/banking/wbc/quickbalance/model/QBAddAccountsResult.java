/*
 * Response wrapper for adding accounts, which narrows the base QuickZoneResult data to
 * QBAddAccountsResultData.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBAddAccountsResult extends QuickZoneResult {

    /**
     * @see QuickZoneResult#getData
     */
    protected QBAddAccountsResultData data;

    /**
     * A covariant override that returns this class's own data field, typed as the add-accounts
     * payload.
     */
    @Override
    public QBAddAccountsResultData getData() {
        return this.data;
    }

    //region Setter
    public void setData(QBAddAccountsResultData data) {
        this.data = data;
    }
    //endregion
}
