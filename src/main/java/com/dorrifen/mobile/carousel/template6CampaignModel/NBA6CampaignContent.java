/*
 * Top-level template-6 campaign payload: a name, the content data, a dark or white style and
 * control details. Unknown keys are ignored.
 */
package com.dorrifen.mobile.carousel.template6CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.mobile.carousel.campaignModel.CampaignControl;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NBA6CampaignContent implements Serializable {
    private String name;
    private NBA6CampaignData content;
    private NBAStyle style;

    /**
     * The JSON key is "control", so renaming the field or its getter leaves the key the same.
     */
    @JsonProperty("control")
    private CampaignControl templateDetail;

    public CampaignControl getTemplateDetail() {
        return this.templateDetail;
    }

    public String getName() {
        return this.name;
    }

    public NBAStyle getStyle() {
        return this.style;
    }

    public NBA6CampaignData getContent() {
        return this.content;
    }
}
