/*
 * Extends the shared campaign content model with one display data object for the carousel. The
 * class is final, and Jackson skips unknown JSON keys when binding it.
 */
package com.dorrifen.mobile.carousel.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.mobile.carousel.campaignModel.CampaignContent;

/**
 * The POJO object for getting campaign information for carousel
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class TargetCampaign extends CampaignContent {
    private CampaignDisplayData display;

    public final CampaignDisplayData getDisplay() {
        return display;
    }

    public final void setDisplay(CampaignDisplayData display) {
        this.display = display;
    }

}
