/*
 * Response wrapper for the subscription listing, which narrows getData to
 * QBSubscriptionResultData.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBSubscriptionResult extends QuickZoneResult {

    protected QBSubscriptionResultData data;

    /**
     * Returns this class's own typed field for the subscription payload.
     */
    @Override
    public QBSubscriptionResultData getData() {
        return data;
    }

    public void setData(QBSubscriptionResultData data) {
        this.data = data;
    }
}
