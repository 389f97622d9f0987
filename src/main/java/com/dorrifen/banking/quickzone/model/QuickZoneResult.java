package com.dorrifen.banking.quickzone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class QuickZoneResult extends QuickZoneAbstractResult
{
	/**
	 * The data object returned from request
	 */
	protected QuickZoneResultData data;
	/**
	 * The errors object array returned from request
	 */
	protected Error[] errors;

	public Error[] getErrors()
	{
		return errors;
	}

	public void setErrors(Error[] errors)
	{
		this.errors = errors;
	}

	public String getCode()
	{
		// Reports only the first error, and gives "" rather than null when errors is null or
		// empty.
		return errors != null && errors.length > 0 ? errors[ 0 ].getCode() : "";
	}

	public String getMessage()
	{
		return errors != null && errors.length > 0 ? errors[ 0 ].getMessage() : "";
	}

	/**
	 * Each subclass returns its own data field with a narrower type.
	 */
	public abstract QuickZoneResultData getData();

	/**
	 * NOTE: on QuickZoneResult only defining the interface, because the getData() returns results which will be decided by the more specific classes
	 */
	public interface QuickZoneResultData
	{
	}
}
