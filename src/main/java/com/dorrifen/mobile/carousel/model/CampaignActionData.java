package com.dorrifen.mobile.carousel.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A campaign's action: the link it opens (NBACampaignComponent sets it to the campaign's target URL).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignActionData implements Serializable {

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
