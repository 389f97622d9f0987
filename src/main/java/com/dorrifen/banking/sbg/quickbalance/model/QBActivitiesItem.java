package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Class representing an activity for an account
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QBActivitiesItem implements Serializable
{
	private String date;
	private String amt;
	private String desc;
	private boolean isDebit;
	private boolean isPending;

	public String getDate()
	{
		return date;
	}

	public String getAmt()
	{
		return amt;
	}

	/**
	 * Named getIsDebit (and getIsPending) so the property stays "isDebit", matching the field.
	 */
	public boolean getIsDebit()
	{
		return isDebit;
	}

	public boolean getIsPending()
	{
		return isPending;
	}

	public String getDesc()
	{
		return desc;
	}
}
