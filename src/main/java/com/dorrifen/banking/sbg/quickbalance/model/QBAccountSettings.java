/*
 * Per-account settings placed in a QBRegisterRequest account list; the constructor fixes every
 * value and there are no setters.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class QBAccountSettings implements Serializable
{
	private final int BIG_DECIMAL_SCALE = 2;
	private final int BIG_DECIMAL_ROUNDING = BigDecimal.ROUND_CEILING;
	private String accountIndex;
	private String lowBalance;
	private String highBalance;
	private boolean showBalance;
	private boolean showGauge;
	private boolean showActivities;
	/**
	 * transient keeps the account number out of Java serialization of this object.
	 */
	private transient String accountNumber;

	public QBAccountSettings(int aAccountIndex, double aLowBalance, double aHighBalance, boolean aShowBalance, boolean aShowActivities, boolean aShowGauge, String accountNumber )
	{
		// The integer index is stored as its decimal string, e.g. 3 becomes "3".
		this.accountIndex = String.valueOf( aAccountIndex );
		// BigDecimal.valueOf uses the double's shortest string form, then ceiling rounding keeps
		// two decimals: 12.341 becomes 12.35, 100 becomes 100.00, and -5.678 becomes -5.67.
		this.lowBalance = BigDecimal.valueOf( aLowBalance ).setScale( BIG_DECIMAL_SCALE, BIG_DECIMAL_ROUNDING ).toString();
		this.highBalance = BigDecimal.valueOf( aHighBalance ).setScale( BIG_DECIMAL_SCALE, BIG_DECIMAL_ROUNDING ).toString();
		this.showBalance = aShowBalance;
		this.showGauge = aShowGauge;
		this.showActivities = aShowActivities;
		this.accountNumber = accountNumber;
	}

	public String getLowBalance()
	{
		return lowBalance;
	}

	public String getHighBalance()
	{
		return highBalance;
	}

	public String getAccountIndex()
	{
		return accountIndex;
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

	public String getAccountNumber()
	{
		return accountNumber;
	}
}
