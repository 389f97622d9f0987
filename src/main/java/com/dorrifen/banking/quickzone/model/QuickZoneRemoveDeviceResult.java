/*
 * Remove-device result: its own data field and getData narrow the payload to the remove-specific
 * type, while the errors and the first error's code and message come from QuickZoneResult.
 */
package com.dorrifen.banking.quickzone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickZoneRemoveDeviceResult extends QuickZoneResult
{
	/**
	 * The data object returned from request
	 */
	protected QuickZoneRemoveDeviceResultData data;

	@Override
	public QuickZoneRemoveDeviceResultData getData()
	{
		return data;
	}

	public void setData(QuickZoneRemoveDeviceResultData data)
	{
		this.data = data;
	}
}
