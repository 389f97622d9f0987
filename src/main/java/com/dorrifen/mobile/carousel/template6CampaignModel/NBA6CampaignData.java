/*
 * Holds the visible parts of a template-6 campaign: an icon, a heading, a two-line subheading, an
 * action button and a text action, each bound from JSON. Unknown keys are ignored.
 */
package com.dorrifen.mobile.carousel.template6CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.mobile.carousel.campaignModel.CampaignHeading;
import com.dorrifen.mobile.carousel.campaignModel.CampaignIcon;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NBA6CampaignData implements Serializable {
    private CampaignIcon icon;

    /**
     * Binds the JSON key "heading", not "headerData", even though the getter is named
     * getHeaderData.
     */
    @JsonProperty("heading")
    private CampaignHeading headerData;

    /**
     * Binds the JSON key "subheading". An object such as {"line1":"a","line2":"b"} fills both
     * lines.
     */
    @JsonProperty("subheading")
    private NBA6CampaignSubHeading subHeaderData;
    private NBA6ActionButton actionButton;
    private NBA6ActionText actionText;

    public CampaignIcon getIcon() {
        return this.icon;
    }

    public CampaignHeading getHeaderData() {
        return this.headerData;
    }

    public NBA6CampaignSubHeading getSubHeaderData() {
        return this.subHeaderData;
    }

    public NBA6ActionButton getActionButton() {
        return this.actionButton;
    }

    public NBA6ActionText getActionText() {
        return this.actionText;
    }
}
