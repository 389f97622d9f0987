/*
 * Activities response: carries a token and a QBAccount list on top of QBResponse's fields, with
 * getters only.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBGetActivitiesResponse extends QBResponse
{
	public String getToken()
	{
		return token;
	}

	public ArrayList<QBAccount> getAccountList()
	{
		return accountList;
	}

	private String token;
	private ArrayList<QBAccount> accountList;
}
