/*
 * Base fields shared by the QuickZone result types that Jackson reads from a response: an API
 * version string, a success flag, a numeric status code and a request validator string. Unknown
 * JSON properties are skipped, and subclasses add their own data payloads on top of these fields.
 */
package com.dorrifen.banking.quickzone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickZoneAbstractResult
{
	/**
	 * API version
	 */
	protected String apiVersion;
	/**
	 * Request result status
	 */
	protected boolean isSuccessful;
	/**
	 * The status code returned from the request.
	 */
	protected int status;
	/**
	 * Value representing a valid/invalid request
	 */
	protected String requestValidator;


	public String getApiVersion()
	{
		return apiVersion;
	}

	public void setApiVersion(String apiVersion)
	{
		this.apiVersion = apiVersion;
	}

	public boolean isSuccessful()
	{
		return isSuccessful;
	}

	public void setIsSuccessful(boolean isSuccessful)
	{
		this.isSuccessful = isSuccessful;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getRequestValidator()
	{
		return requestValidator;
	}

	public void setRequestValidator(String aRequestValidator)
	{
		this.requestValidator = aRequestValidator;
	}
}
