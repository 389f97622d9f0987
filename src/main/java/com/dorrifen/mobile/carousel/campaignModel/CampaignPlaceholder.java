/*
 * Maps each app screen slot to the insertion-point key the campaign service uses for it. Because
 * getInsertionKey is marked @JsonValue, Jackson writes each constant as its key string and, when
 * reading, matches an incoming key string back to a constant.
 */
package com.dorrifen.mobile.carousel.campaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * An enumeration associating campaign insertion point keys with app screen placeholders
 *
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public enum CampaignPlaceholder implements Serializable
{
    SIGN_IN("MB_AppHome"),
    SERVICES("MB_Android_QuickZone_Pathways_Screen2_Targeted1_DISB"),
    PRODUCTS("MB_Android_QuickZone_Pathways_Screen2_Targeted2_DISB"),
    SIGN_OUT("MB_AppSignOut"),
    SIGN_OUT_SERVICE("MB_Android_SignOut_ServiceMessage_DISB"),
    APP_FEATURE_AUTH_ANDROID("MB_AppFeatureAuthAndroid"),
    APP_FEATURE_ANDROID("MB_AppFeatureAndroid"),
    TIPS_AND_TRICKS("MB_AppSpinnerAndroid");

    // Set once in the constructor and never changed, since there is no setter.
    private String insertionKey;

    CampaignPlaceholder(final String insertionKey)
    {
        this.insertionKey = insertionKey;

    }

    // For example, SIGN_OUT is written as "MB_AppSignOut", not as "SIGN_OUT".
    @JsonValue
    public final String getInsertionKey()
    {
        return insertionKey;
    }

}
