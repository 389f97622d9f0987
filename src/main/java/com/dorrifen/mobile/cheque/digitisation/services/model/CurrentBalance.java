/*
 * Jackson-bound balance entry with a numeric type, an Amount and an as-of date held as a raw
 * string; it exposes getters only and skips unknown JSON keys.
 */
package com.dorrifen.mobile.cheque.digitisation.services.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentBalance implements Serializable {
	private Integer type;
	private Amount amount;
	private String asOfDate;

	public CurrentBalance() {
		super();
	}

	public Integer getType() {
		return type;
	}

	public Amount getAmount() {
		return amount;
	}

	public String getAsOfDate() {
		return asOfDate;
	}

}
