/*
 * Jackson model holding one string read from a JSON object's "text" key; any other keys are
 * ignored.
 */
package com.dorrifen.mobile.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AEMTextContent implements Serializable {

	@JsonProperty("text")
	private String text;

	public String getText() {
		return text;
	}

}
