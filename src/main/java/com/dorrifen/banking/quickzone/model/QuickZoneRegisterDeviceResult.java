/*
 * Register-device result: narrows getData to the register-specific data type, while errors,
 * getCode and getMessage come from QuickZoneResult and give the first error's value or an empty
 * string.
 */
package com.dorrifen.banking.quickzone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickZoneRegisterDeviceResult extends QuickZoneResult
{
	/**
	 * The data object returned from request
	 */
	protected QuickZoneRegisterDeviceResultData data;

	@Override
	public QuickZoneRegisterDeviceResultData getData()
	{
		return data;
	}

	public void setData(QuickZoneRegisterDeviceResultData data)
	{
		this.data = data;
	}
}
