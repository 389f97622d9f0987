/*
 * Maps the four campaign feedback kinds to their lower-case strings. These are the same four kinds
 * as CampaignAction, which carries numeric ids instead.
 */
package com.dorrifen.mobile.carousel.template6CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum NBA6CampaignFeedBack implements Serializable {
    SHOWN("shown"),ACCEPT("accept"),REMIND("remind"),DECLINE("decline");

    private String campaignFeedback;

    NBA6CampaignFeedBack(String campaignFeedback) {
        this.campaignFeedback = campaignFeedback;
    }

    @JsonValue
    public final String getCampaignFeedback() {
        return this.campaignFeedback;
    }
}
