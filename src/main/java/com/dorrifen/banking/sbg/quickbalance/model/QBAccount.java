/*
 * One account as returned by the quick-balance services, filled by Jackson through its setters
 * with unknown properties skipped. Amounts are kept as strings, along with display forms of BSB
 * and account number, share text, display flags, recent activities and an error list. The tag and
 * the expanded flag carry @JsonIgnore and start at -1 and false. isAvailable treats an account as
 * usable only when no error list is set.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.commons.transaction.WBGError;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBAccount implements Serializable
{
	/**
	 * Fields are package-private, so classes in this package can also reach them without the
	 * getters.
	 */
	String accountIndex;
	String applID;
	String bsb;
	String bsbDisp;
	String accountNumber;
	String accountNumberDisp;
	String accountAlias;
	/**
	 * Amounts are strings and are not parsed anywhere in this class, so their format is whatever
	 * the service sends.
	 */
	String balance;
	String availBalance;
	String availCredit;
	String creditLimit;
	String lowBalance;
	String highBalance;
	boolean showBalance;
	boolean showGauge;
	/**
	 * Defaults to true, so a response that omits showActivities still shows activities;
	 * showBalance and showGauge default to false.
	 */
	boolean showActivities = true;
	String shareSubject;
	String shareBody;
	ArrayList<QBActivitiesItem> activitiesList;
	/**
	 * Stays null until setErrors or Jackson sets it, and isAvailable depends only on that.
	 */
	ArrayList<WBGError> errors;

	/**
	 * Starts at -1 until setTag is called.
	 */
	@JsonIgnore
	private int tag = -1;

	@JsonIgnore
	private boolean isExpanded = false;

	public String getBsbDisp()
	{
		return bsbDisp;
	}

	public void setBsbDisp(String bsbDisp)
	{
		this.bsbDisp = bsbDisp;
	}

	public String getAccountNumberDisp()
	{
		return accountNumberDisp;
	}

	public void setAccountNumberDisp(String accountNumberDisp)
	{
		this.accountNumberDisp = accountNumberDisp;
	}

	public String getShareBody()
	{
		return shareBody;
	}

	public void setShareBody(String shareBody)
	{
		this.shareBody = shareBody;
	}

	public String getShareSubject()
	{
		return shareSubject;
	}

	public void setShareSubject(String shareSubject)
	{
		this.shareSubject = shareSubject;
	}

	public String getApplID()
	{
		return applID;
	}

	public String getBsb()
	{
		return bsb;
	}

	public String getAccountNumber()
	{
		return accountNumber;
	}

	public String getBalance()
	{
		return balance;
	}

	public String getAvailBalance()
	{
		return availBalance;
	}

	public String getAvailCredit()
	{
		return availCredit;
	}

	public String getCreditLimit()
	{
		return creditLimit;
	}

	public String getAccountIndex()
	{
		return accountIndex;
	}

	public String getAccountAlias()
	{
		return accountAlias;
	}

	public String getLowBalance()
	{
		return lowBalance;
	}

	public String getHighBalance()
	{
		return highBalance;
	}

	public boolean isShowBalance()
	{
		return showBalance;
	}

	public boolean isShowGauge()
	{
		return showGauge;
	}

	public boolean isShowActivities()
	{
		return showActivities;
	}

	public ArrayList<QBActivitiesItem> getActivitiesList()
	{
		return activitiesList;
	}

	public ArrayList<WBGError> getErrors()
	{
		return errors;
	}

	public void setAccountIndex(String accountIndex)
	{
		this.accountIndex = accountIndex;
	}

	public void setApplID( String applID )
	{
		this.applID = applID;
	}

	public void setBsb(String bsb)
	{
		this.bsb = bsb;
	}

	public void setAccountNumber(String accountNumber)
	{
		this.accountNumber = accountNumber;
	}

	public void setBalance(String balance)
	{
		this.balance = balance;
	}

	public void setAvailBalance(String availBalance)
	{
		this.availBalance = availBalance;
	}

	public void setAvailCredit(String availCredit)
	{
		this.availCredit = availCredit;
	}

	public void setCreditLimit(String creditLimit)
	{
		this.creditLimit = creditLimit;
	}

	public void setAccountAlias(String accountAlias)
	{
		this.accountAlias = accountAlias;
	}

	public void setLowBalance(String lowBalance)
	{
		this.lowBalance = lowBalance;
	}

	public void setHighBalance(String highBalance)
	{
		this.highBalance = highBalance;
	}

	public void setShowBalance(boolean showBalance)
	{
		this.showBalance = showBalance;
	}

	public void setShowGauge(boolean showGauge)
	{
		this.showGauge = showGauge;
	}

	public void setShowActivities( boolean showActivities )
	{
		this.showActivities = showActivities;
	}

	public void setActivitiesList(ArrayList<QBActivitiesItem> activitiesList)
	{
		this.activitiesList = activitiesList;
	}

	public void setErrors(ArrayList<WBGError> errors)
	{
		this.errors = errors;
	}

	public void setTag(int accountTag)
	{
		tag = accountTag;
	}

	public int getTag()
	{
		return tag;
	}

	public boolean isExpanded()
	{
		return isExpanded;
	}

	public void setExpanded( boolean isExpanded )
	{
		this.isExpanded = isExpanded;
	}

	/**
	 * Convenience method to avoid evaluating whether the returned account contains errors.
	 * @return Whether the account is returned with no errors.
	 */
	public boolean isAvailable()
	{
		// Checks only for null: an empty errors list, as JSON [] would give, still makes the
		// account unavailable, while an omitted errors property leaves it available.
		return errors == null;
	}
}
