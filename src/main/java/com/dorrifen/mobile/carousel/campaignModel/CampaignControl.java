package com.dorrifen.mobile.carousel.campaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The campaign's template detail (JSON key "control"); nothing reads a field of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignControl implements Serializable {
}
