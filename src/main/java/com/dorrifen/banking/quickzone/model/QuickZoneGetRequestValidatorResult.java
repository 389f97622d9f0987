/*
 * Request-validator result: besides the inherited top-level requestValidator, it holds a nested
 * data object with its own requestValidator, and the two fields are kept separately.
 */
package com.dorrifen.banking.quickzone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickZoneGetRequestValidatorResult extends QuickZoneAbstractResult
{
	@JsonIgnoreProperties(ignoreUnknown = true)
	private QuickZoneGetRequestValidatorResultData data;


	public QuickZoneGetRequestValidatorResultData getData()
	{
		return data;
	}

	public void setData(QuickZoneGetRequestValidatorResultData data)
	{
		this.data = data;
	}
}
