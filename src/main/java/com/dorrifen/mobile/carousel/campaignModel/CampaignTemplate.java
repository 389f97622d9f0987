/*
 * Lists the eight template kinds a campaign can use, each tied to a lowercase key. Through
 * @JsonValue that key is the JSON form in both directions, so TEMPLATE_3 is written and read as
 * "template_3".
 */
package com.dorrifen.mobile.carousel.campaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum CampaignTemplate implements Serializable
{
    TEMPLATE_1("template_1"), TEMPLATE_2("template_2"),
    TEMPLATE_3("template_3"), TEMPLATE_4("template_4"), TEMPLATE_5("template_5"),
    TEMPLATE_6("template_6"), TEMPLATE_7("template_7"), TEMPLATE_8("template_8");

    private String templateType;

    CampaignTemplate(final String templateType)
    {
        this.templateType = templateType;
    }

    @JsonValue
    public final String getTemplateType()
    {
        return templateType;
    }

}
