/*
 * Payload listing the feature subscriptions as QBFeatureSubscription entries, returned through the
 * QuickZone result data interface.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.QuickZoneResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBSubscriptionResultData implements QuickZoneResult.QuickZoneResultData {

    /**
     * Protected, so subclasses can reach the array directly; null when the JSON omits it.
     */
    protected QBFeatureSubscription[] quickZoneFeatures;

    public QBFeatureSubscription[] getQuickZoneFeatures() {
        return quickZoneFeatures;
    }

    public void setQuickZoneFeatures(QBFeatureSubscription[] quickZoneFeatures) {
        this.quickZoneFeatures = quickZoneFeatures;
    }
}
