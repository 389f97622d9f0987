/*
 * Carries the display data bound from the "display" key of a campaign's contents JSON. Other keys
 * come from CampaignContent or are dropped by ignoreUnknown.
 */
package com.dorrifen.mobile.carousel.template8CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.mobile.carousel.campaignModel.CampaignContent;
import com.dorrifen.mobile.carousel.model.CampaignDisplayData;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NBA8CampaignContent extends CampaignContent implements Serializable {
    @JsonProperty("display")
    private CampaignDisplayData display;

    public CampaignDisplayData getDisplay() {
        return display;
    }
}
