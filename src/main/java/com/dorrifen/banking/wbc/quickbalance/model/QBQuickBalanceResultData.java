/*
 * Balance payload holding the account records and the server date as raw text. The wrapper's
 * getData returns it through the QuickZone result data interface.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBQuickBalanceResultData implements QuickZoneResult.QuickZoneResultData
{
    /** Accounts */
    private QBAccount[] accounts;

    /** Server Date */
    private String serverDate;

    //region Getter and Setter
    public QBAccount[] getAccounts() {
        // Null when the JSON has no accounts key.
        return accounts;
    }

    public void setAccounts(QBAccount[] accounts)
    {
        this.accounts = accounts;
    }

    /**
     * Kept as a string, and nothing in this class parses it.
     */
    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }
    //endregion
}
