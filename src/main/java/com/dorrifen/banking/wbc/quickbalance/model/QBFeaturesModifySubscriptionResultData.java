/*
 * Payload of the subscription-change response: the updated subscriptions plus a success flag of
 * its own.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBFeaturesModifySubscriptionResultData {
    QBFeatureSubscription[] updatedSubscriptionList;
    /**
     * This flag is separate from the one on the wrapper result. Each is set from its own JSON
     * object.
     */
    boolean isSuccessful;

    public QBFeatureSubscription[] getUpdatedSubscriptionList() {
        return updatedSubscriptionList;
    }

    public void setUpdatedSubscriptionList(QBFeatureSubscription[] updatedSubscriptionList) {
        this.updatedSubscriptionList = updatedSubscriptionList;
    }

    public boolean isSuccessful()
    {
      return isSuccessful;
    }

    public void setIsSuccessful(boolean isSuccessful)
    {
      this.isSuccessful = isSuccessful;
    }
}
