/*
 * Holds the text and presentation data for a campaign card: a heading object, a subheading, action
 * text over two lines, accessibility text, an icon, secondary text, location, name and title, plus
 * a typeNba string. Every field has a getter and a setter, and unknown JSON keys are ignored, so
 * the payload may carry extra keys.
 */
package com.dorrifen.mobile.carousel.campaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Holder object to get content data
 *
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class CampaignData implements Serializable
{
    // Bound from the JSON key heading, not headerData.
    @JsonProperty("heading")
    private CampaignHeading headerData;
    // Bound from the JSON key subheading.
    @JsonProperty("subheading")
    private String subHeading;
    // Held as a plain string; it is not checked against any fixed set of values here.
    private String typeNba;
    private String actionText;
    // Second line of the action text, kept as its own field rather than split out of actionText.
    private String actionTextLine2;
    // Held separately from the visible texts so it can be set on its own.
    private String accessibility;
    private CampaignIcon icon;
    private String secondaryText;
    private String location;
    private String name;
    private String title;
    public void setHeaderData(CampaignHeading headerData)
    {
        this.headerData = headerData;
    }

    public void setTypeNba(String typeNba)
    {
        this.typeNba = typeNba;
    }

    public void setActionText(String actionText)
    {
        this.actionText = actionText;
    }

    public void setActionTextLine2(String actionTextLine2)
    {
        this.actionTextLine2 = actionTextLine2;
    }

    public String getSecondaryText()
    {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText)
    {
        this.secondaryText = secondaryText;
    }

    public void setAccessibility(String accessibility)
    {
        this.accessibility = accessibility;
    }

    public void setIcon(CampaignIcon icon)
    {
        this.icon = icon;
    }

    public void setSubHeading(String subHeading)
    {
        this.subHeading = subHeading;
    }



    public CampaignHeading getHeaderData()
    {
        return headerData;
    }

    public String getTypeNba()
    {
        return typeNba;
    }

    public String getActionText()
    {
        return actionText;
    }

    public String getActionTextLine2()
    {
        return actionTextLine2;
    }

    public String getAccessibility()
    {
        return accessibility;
    }

    public CampaignIcon getIcon()
    {
        return icon;
    }

    public String getSubHeading()
    {
        return subHeading;
    }

    // Location, name and title follow the same plain get and set pattern, with no JSON renaming.
    public String getLocation() {return location; }

    public void setLocation(String location) { this.location = location; }

    public String getName() {return name; }

    public void setName(String name) { this.name = name; }

    public String getTitle() {return title; }

    public void setTitle(String title) { this.title = title; }
}
