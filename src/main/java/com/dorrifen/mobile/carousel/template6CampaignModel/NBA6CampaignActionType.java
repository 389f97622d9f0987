/*
 * Lists the five ways a template-6 campaign action can open its target, from an authenticated app
 * feature to a web view. Each constant carries the exact string used in JSON.
 */
package com.dorrifen.mobile.carousel.template6CampaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonIgnoreProperties(ignoreUnknown = true)
public enum NBA6CampaignActionType {

    APP_FEATURE_AUTH("AppFeatureAuth"),OPEN_IN_BROWSER("OpenInBrowser"),DORRIFEN_LIVE("DorrifenLive"),

    APP_NATIVE_LINK("AppNativeLink"),


    ANY_LINK_WEB_VIEW("AnyLink_webView");

    private String campaignActionType;

    NBA6CampaignActionType(String actionType) {
        this.campaignActionType = actionType;
    }

    @JsonValue
    public final String getCampaignActionType() {
        return this.campaignActionType;
    }
}
