/*
 * Response wrapper for the balance request. It narrows getData to QBQuickBalanceResultData and
 * adds a Calendar for the request time.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBQuickBalanceResult extends QuickZoneResult {


    /**
     * @see QuickZoneResult#getData
     */
    protected QBQuickBalanceResultData data;

    /**
     * Returns this class's own typed field for the balance payload.
     */
    @Override
    public QBQuickBalanceResultData getData()
    {
        return data;
    }

    public void setData(QBQuickBalanceResultData data)
    {
        this.data = data;
    }


    /** Request DateTime */
    private Calendar requestDateTime;

    /**
     * Returns the stored Calendar, not a copy, so a caller changing it alters this result.
     */
    public Calendar getRequestDateTime() {
        return requestDateTime;
    }

    public void setRequestDateTime(Calendar requestDateTime) {
        this.requestDateTime = requestDateTime;
    }

}
