/*
 * Balance response: a token, a quick-pay permission flag and a QBAccount list on top of
 * QBResponse's fields, exposed through getters only and read by Jackson.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBGetBalanceResponse extends QBResponse
{
	public String getToken()
	{
		return token;
	}

	public boolean isAllowQuickPay()
	{
		return allowQuickPay;
	}

	public ArrayList<QBAccount> getAccountList()
	{
		return accountList;
	}

	private String token;
	private boolean allowQuickPay;
	private ArrayList<QBAccount> accountList;
}
