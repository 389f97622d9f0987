/*
 * Jackson model of a content block: title and body each nest an AEMTextContent, alongside an image
 * path and a list of AEMListContent; any field absent from the JSON stays null.
 */
package com.dorrifen.mobile.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseAEMContent implements Serializable{

	@JsonProperty("body")
	private AEMTextContent bodyContent;

	@JsonProperty("title")
	private AEMTextContent titleContent;

	@JsonProperty("imgPath")
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * Filled from the "_array" key; it is null, not an empty list, when that key is missing.
	 */
	@JsonProperty("_array")
	private List<AEMListContent> listContent;

	public AEMTextContent getTitleContent() {
		return titleContent;
	}

	public AEMTextContent getBodyContent() {
		return bodyContent;
	}

	public List<AEMListContent> getListContent() {
		return listContent;
	}

}
