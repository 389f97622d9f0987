/*
 * Read-only payee group record filled from JSON, with unknown keys skipped and no setters.
 */
package com.dorrifen.mobile.payments.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Data model for Payee Group.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayeeGroup implements Serializable{

	private int id;
	
	private String name;
	
	@JsonProperty("isDefaultGroup")
	private boolean isDefaultGroup;
	
	@JsonProperty("isAssigned")
	private boolean isAssigned;
	
	/**
	 * Stored as given, not counted from any payee list.
	 */
	private int payeeCount;


	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public boolean isDefaultGroup() {
		return isDefaultGroup;
	}
	
	public boolean isAssigned() {
		return isAssigned;
	}
	
	public int getPayeeCount() {
		return payeeCount;
	}

}
