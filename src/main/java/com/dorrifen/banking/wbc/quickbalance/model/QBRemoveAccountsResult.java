/*
 * Response wrapper for removing accounts, which narrows getData to QBRemoveAccountsResultData.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBRemoveAccountsResult extends QuickZoneResult {

    /**
     * @see QuickZoneResult#getData
     */
    protected QBRemoveAccountsResultData data;

    /**
     * Returns this class's own typed field for the remove-accounts payload.
     */
    @Override
    public QBRemoveAccountsResultData getData() {
        return this.data;
    }

    //region Setter
    public void setData(QBRemoveAccountsResultData data) {
        this.data = data;
    }
    //endregion
}
