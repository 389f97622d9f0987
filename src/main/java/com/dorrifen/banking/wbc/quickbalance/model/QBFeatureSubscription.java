/*
 * Adds a feature name and a last-modified value, both kept as raw text, to the base subscription
 * fields.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBFeatureSubscription extends QBFeatureBase {

    /**
     * These fields are package-private, so classes in this package can reach them without the
     * accessors.
     */
    String featureName;

    String subscriptionLastModified;

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getSubscriptionLastModified() {
        return subscriptionLastModified;
    }

    public void setSubscriptionLastModified(String subscriptionLastModified) {
        this.subscriptionLastModified = subscriptionLastModified;
    }
}
