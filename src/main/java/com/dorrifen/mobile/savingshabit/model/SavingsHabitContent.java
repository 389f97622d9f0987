/*
 * Maps a JSON object of content blocks, keyed by upper-case names such as PROMPT_1 and TYSK_HEAD,
 * onto named fields. All but one block are BaseAEMContent; the NATIVE_INFO block is an
 * NBA6CampaignContent. Unknown keys are skipped and there are no setters, so each block is null
 * unless its key was present.
 */
package com.dorrifen.mobile.savingshabit.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.mobile.carousel.template6CampaignModel.NBA6CampaignContent;
import com.dorrifen.mobile.common.model.BaseAEMContent;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SavingsHabitContent implements Serializable {

    /**
     * The field name drops the _1 suffix of its key; input must use PROMPT_1.
     */
    @JsonProperty("PROMPT_1")
    private BaseAEMContent prompt;

    @JsonProperty("LIFE_TILE_HEAD")
    private BaseAEMContent lifeTileHead;

    @JsonProperty("LIFE_TILE_TITLE")
    private BaseAEMContent lifeTileTitle;

    @JsonProperty("LIFE_TILE_BODY")
    private BaseAEMContent lifeTileBody;

    @JsonProperty("TYSK_HEAD")
    private BaseAEMContent tyskHead;

    @JsonProperty("TYSK_TFN_PROVIDED")
    private BaseAEMContent tyskTFNProvided;

    /**
     * The key says NO_PROVIDED while the field says NotProvided; the key as written is what binds.
     */
    @JsonProperty("TYSK_TFN_NO_PROVIDED")
    private BaseAEMContent tyskTFNNotProvided;

    @JsonProperty("TYSK_TFN_VALUES")
    private BaseAEMContent tyskTFNValues;

    @JsonProperty("TYSK_TFN_REASON")
    private BaseAEMContent tyskTFNReason;

    @JsonProperty("TYSK_TFN_HELP")
    private BaseAEMContent tyskTFNHelp;

    @JsonProperty("TYSK_DISCLAIMER")
    private BaseAEMContent tyskDisclaimer;

    /**
     * The one block typed NBA6CampaignContent; the field name and key differ, and only the key
     * decides binding.
     */
    @JsonProperty("NATIVE_INFO")
    private NBA6CampaignContent aemWelcomeScreenContent;


    /**
     * Four paragraph blocks numbered 0 to 3, each bound separately; a missing paragraph leaves its
     * getter returning null.
     */
    @JsonProperty("LIFE_INFO_P0")
    private BaseAEMContent lifeInfoPara0;

    @JsonProperty("LIFE_INFO_P1")
    private BaseAEMContent lifeInfoPara1;

    @JsonProperty("LIFE_INFO_P2")
    private BaseAEMContent lifeInfoPara2;

    @JsonProperty("LIFE_INFO_P3")
    private BaseAEMContent lifeInfoPara3;

    /**
     * Getters return the stored block as is, with no fallback for absent content.
     */
    public BaseAEMContent getPrompt() {
        return prompt;
    }

    public BaseAEMContent getLifeTileHead() {
        return lifeTileHead;
    }

    public BaseAEMContent getLifeTileTitle() {
        return lifeTileTitle;
    }

    public BaseAEMContent getLifeTileBody() {
        return lifeTileBody;
    }

    public BaseAEMContent getTyskHead() {
        return tyskHead;
    }

    public BaseAEMContent getTyskTFNProvided() {
        return tyskTFNProvided;
    }

    public BaseAEMContent getTyskTFNNotProvided() {
        return tyskTFNNotProvided;
    }

    public BaseAEMContent getTyskTFNValues() {
        return tyskTFNValues;
    }

    public BaseAEMContent getTyskTFNReason() {
        return tyskTFNReason;
    }

    public BaseAEMContent getTyskTFNHelp() {
        return tyskTFNHelp;
    }

    public BaseAEMContent getTyskDisclaimer() {
        return tyskDisclaimer;
    }

    public BaseAEMContent getLifeInfoPara0() {
        return lifeInfoPara0;
    }

    public BaseAEMContent getLifeInfoPara1() {
        return lifeInfoPara1;
    }

    public BaseAEMContent getLifeInfoPara2() {
        return lifeInfoPara2;
    }

    public BaseAEMContent getLifeInfoPara3() {
        return lifeInfoPara3;
    }

    public NBA6CampaignContent getAemWelcomeScreenContent() {
        return aemWelcomeScreenContent;
    }
}
