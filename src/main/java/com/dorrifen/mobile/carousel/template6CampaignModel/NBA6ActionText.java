/*
 * Holds a template-6 text action bound from JSON, with the same four members as the action button:
 * label, link, action type and feedback value. Unknown keys are ignored.
 */
package com.dorrifen.mobile.carousel.template6CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NBA6ActionText implements Serializable {
    private String text;
    private String link;
    private String actionType;
    /**
     * Binds from the lower-case strings that NBA6CampaignFeedBack declares, such as "remind" for
     * REMIND.
     */
    private NBA6CampaignFeedBack feedback;

    public String getText() {
        return this.text;
    }

    public String getLink() {
        return this.link;
    }

    public String getActionType() {
        return this.actionType;
    }

    public NBA6CampaignFeedBack getFeedback() {
        return feedback;
    }
}
