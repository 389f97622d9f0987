package com.dorrifen.mobile.carousel.campaignModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A campaign's heading (JSON key "heading"); nothing reads a field of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignHeading implements Serializable {
}
