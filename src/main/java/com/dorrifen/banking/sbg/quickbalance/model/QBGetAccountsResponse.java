/*
 * Accounts response: a list of QBAccount plus a quick-zone flag.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBGetAccountsResponse extends QBResponse
{
	private ArrayList<QBAccount> accountList;
	private String quickZoneFlag;

	public boolean isQuickZoneFlag()
	{
		// Only the exact string Y gives true; null, y or N give false.
		return "Y".equals(quickZoneFlag);
	}

	public ArrayList<QBAccount> getAccountList()
	{
		return accountList;
	}
}
