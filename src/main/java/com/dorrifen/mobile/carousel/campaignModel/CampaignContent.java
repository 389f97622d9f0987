/*
 * Holds one campaign's content as read from JSON: a control block, a name, a CampaignData payload,
 * and a primary and an alternative action. NBACampaignComponent builds it from a JSON string and
 * may then overwrite the primary action's link with its target URL. Unknown keys are ignored.
 */
package com.dorrifen.mobile.carousel.campaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.mobile.carousel.model.CampaignActionData;

import java.io.Serializable;

/**
 * Holder object to get content info details
 *
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class CampaignContent implements Serializable
{
    // Read from the JSON key control, not templateDetail.
    @JsonProperty("control")
    private CampaignControl templateDetail;
    private String name;
    // Nested card text and presentation data, bound with its own key mappings.
    private CampaignData content;
    private CampaignActionData action;
    // Binds from the key altAction; the link overwrite in NBACampaignComponent never touches it.
    private CampaignActionData altAction;

    public void setTemplateDetail(CampaignControl templateDetail)
    {
        this.templateDetail = templateDetail;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setContent(CampaignData content)
    {
        this.content = content;
    }

    public void setAction(CampaignActionData action)
    {
        this.action = action;
    }

    public CampaignControl getTemplateDetail()
    {
        return templateDetail;
    }

    public String getName()
    {
        return name;
    }

    public CampaignData getContent()
    {
        return content;
    }

    public CampaignActionData getAction()
    {
        return action;
    }

    public CampaignActionData getAltAction()
    {
        return altAction;
    }

    public void setAltAction(CampaignActionData altAction)
    {
        this.altAction = altAction;
    }
}
