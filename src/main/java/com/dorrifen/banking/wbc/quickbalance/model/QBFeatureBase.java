/*
 * Common fields of a feature subscription: a feature ID, a subscribed flag, a subscription ID and
 * any subscription errors. QBFeatureSubscription extends it with a name and a last-modified value.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.quickzone.model.Error;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBFeatureBase {

    /**
     * Both int IDs default to 0 when the JSON omits them.
     */
    private int featureId;

    private boolean isSubscribed;

    private int subscriptionId;

    /** Errors */
    private Error[] subscriptionErrors;

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * The setter name setIsSubscribed gives Jackson the JSON key isSubscribed when reading.
     */
    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) { this.subscriptionId = subscriptionId; }

    public Error[] getSubscriptionErrors()
    {
        return subscriptionErrors;
    }

    public void setSubscriptionErrors(Error[] subscriptionErrors)
    {
        this.subscriptionErrors = subscriptionErrors;
    }
}
