package com.dorrifen.mobile.carousel.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * How a campaign is displayed (JSON key "display"); nothing reads a field of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignDisplayData implements Serializable {
}
