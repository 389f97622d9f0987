/*
 * Wraps only the transactions array that Jackson fills from the JSON transactions key.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LastXTransactionResultData {
    /** Transactions */
    private QBTransaction[] transactions;

    //region Getter and Setter
    public QBTransaction[] getTransactions() {
        return transactions;
    }

    public void setTransactions(QBTransaction[] transactions) {
        this.transactions = transactions;
    }
    //endregion
}
