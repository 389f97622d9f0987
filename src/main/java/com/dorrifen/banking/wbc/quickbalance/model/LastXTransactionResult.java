/*
 * Deserialized response for a recent-transactions request, built on the shared QuickZone result
 * base. It adds a payload that wraps QBTransaction entries and an array of errors. Either part
 * stays null when its key is absent from the JSON.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.Error;
import com.dorrifen.banking.quickzone.model.QuickZoneAbstractResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LastXTransactionResult extends QuickZoneAbstractResult {
    /** Data */
    protected LastXTransactionResultData data;


    /** Errors */
    private Error[] errors;

    //region Getter and Setter
    public LastXTransactionResultData getData() {
        return data;
    }

    public void setData(LastXTransactionResultData data) {
        this.data = data;
    }

    /**
     * Returns the stored array itself, so a caller changing its elements changes this result.
     */
    public Error[] getErrors() {
        return errors;
    }

    public void setErrors(Error[] errors) {
        this.errors = errors;
    }
    //endregion
}
