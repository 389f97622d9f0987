/*
 * Holds a template-6 action button bound from JSON: its label, link, action type and the feedback
 * value it reports. Unknown keys are ignored, and only getters are exposed.
 */
package com.dorrifen.mobile.carousel.template6CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NBA6ActionButton implements Serializable {
    private String text;
    private String link;
    /**
     * This is a plain String, so any value binds, including ones that match no
     * NBA6CampaignActionType constant.
     */
    private String actionType;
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
