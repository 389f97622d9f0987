/*
 * Read-only payee record filled from JSON, with plain fields for identity, bank or biller details,
 * a group and linked accounts, and boolean flags for the payee's kinds and states. Unknown JSON
 * keys are skipped rather than rejected. The class declares no setters, so each field keeps its
 * default until a reflective reader such as Jackson fills it, and the getters just return the
 * stored values.
 */
package com.dorrifen.mobile.payments.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.mobile.cheque.digitisation.services.model.AccountV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data model for Payee.
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Payee implements Serializable {

    /**
     * Primitive, so an absent id reads as 0, which can't be told apart from a real 0.
     */
    private int id;

    private String name;

    @JsonProperty("isSelected")
    private boolean isSelected;

    @JsonProperty("isPayAnyonePayee")
    private boolean isPayAnyonePayee;

    @JsonProperty("isBpayPayee")
    private boolean isBpayPayee;
    
    @JsonProperty("isInternationalPayee")
    private boolean isInternationalPayee;
    
    private String contactAlias;

    /**
     * Stored as given; the class neither builds nor checks this URL.
     */
    private String editPayeeUrl;

    private String bSB;

    private String accountNumber;

    private String bankName;

    private String billerCode;

    /**
     * Kept as a String, so any leading zeros in the value survive.
     */
    private String cRN;
    
    @JsonProperty("isCrnVariable")
    private boolean isCrnVariable;
    
    @JsonProperty("isExpired")
    private boolean isExpired;

    private long stamp;

    /**
     * Stays null when no group is given, so callers of getPayeeGroup must check before use.
     */
    private PayeeGroup payeeGroup;

    /**
     * Starts as an empty list, so getAccounts yields an empty list instead of null when nothing
     * replaces it.
     */
    private List<AccountV2> accounts = new ArrayList<AccountV2>();

    private int accountId;

    private String paymentMethod;

    private String accountName;

    private String accountSummary;
    
    /**
     * Like the other flags, this is only read from input; nothing in the class derives it from
     * payeeGroup or paymentMethod.
     */
    @JsonProperty("isLvpPayee")
    private boolean isLvpPayee;
    
    @JsonProperty("isATOPayee")
    private boolean isATOPayee;
    
    @JsonProperty("isActiveRecurringPayment")
    private boolean isActiveRecurringPayment;
    
    @JsonProperty("isBankChequePayee")
    private boolean isBankChequePayee;
    
    private String eftPrn;
    
    @JsonProperty("isTrustedBiller")
    private boolean isTrustedBiller;
    
    @JsonProperty("isPayToAlias")
    private boolean isPayToAlias;
    
    @JsonProperty("isPendingApproval")
    private boolean isPendingApproval;
    
    private String foreignBankIdentifier;
    
    private String foreignBankName;
    private String foreignBankCity;
    
    private String nPPAliasAddress;

    /**
     * A primitive int, so an absent value reads as 0.
     */
    private int nPPAliasType;
    
    @JsonProperty("isNPPAliasPayee")
    private boolean isNPPAliasPayee;
    
    private String mobileAliasResolvedType;
    

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    	public boolean isATOPayee() {
    		return isATOPayee;
    	}
    	
    	public boolean isActiveRecurringPayment() {
    		return isActiveRecurringPayment;
    	}
    	
    	public List<AccountV2> getAccounts() {
    		// Returns the held list itself, not a copy, so callers that add or remove accounts
    		// change this payee.
    		return accounts;
    	}
    	
    	public PayeeGroup getPayeeGroup() {
    		return payeeGroup;
    	}
    	
    	public boolean isSelected() {
    		return isSelected;
    	}
    	
    	public long getStamp() {
    		return stamp;
    	}
    	
    	public int getAccountId() {
    		return accountId;
    	}
    	
    	public String getPaymentMethod() {
    		return paymentMethod;
    	}
    	
    	public String getAccountName() {
    		return accountName;
    	}
    	
    	public String getAccountSummary() {
    		return accountSummary;
    	}
    	
    	public boolean isPayAnyonePayee() {
    		return isPayAnyonePayee;
    	}
    	
    	public boolean isBpayPayee() {
    		return isBpayPayee;
    	}
    	
    	public String getBSB() {
    		return bSB;
    	}
    	
    	public String getAccountNumber() {
    		return accountNumber;
    	}
    	
    	public String getBankName() {
    		return bankName;
    	}
    	
    	public String getBillerCode() {
    		return billerCode;
    	}
    	
    	public String getCRN() {
    		return cRN;
    	}
    	
    	public boolean isCrnVariable() {
    		return isCrnVariable;
    	}
    	
    	public boolean isInternationalPayee() {
    		return isInternationalPayee;
    	}
    	
    	public boolean isExpired() {
    		return isExpired;
    	}
    	
    	public String getForeignBankName() {
    		return foreignBankName;
    	}
    	
    	public String getForeignBankCity() {
    		return foreignBankCity;
    	}
    	
    	public String getForeignBankIdentifier() {
    		return foreignBankIdentifier;
    	}
    	
    	public boolean isBankChequePayee() {
    		return isBankChequePayee;
    	}
    	
    	public boolean isPendingApproval() {
    		return isPendingApproval;
    	}
    	
    	public String getEditPayeeUrl() {
    		return editPayeeUrl;
    	}
    	
    	public String getEftPrn() {
    		return eftPrn;
    	}
    	
    	public boolean isTrustedBiller() {
    		return isTrustedBiller;
    	}
    	
    	public boolean isPayToAlias() {
    		return isPayToAlias;
    	}

    	public String getContactAlias() {
    		return contactAlias;
    	}
    	
    	public boolean isLvpPayee() {
    		return isLvpPayee;
    	}
    	
    	public String getNPPAliasAddress() {
    		return nPPAliasAddress;
    	}

		public int getNPPAliasType() {
			return nPPAliasType;
		}

		public boolean isNPPAliasPayee() {
			return isNPPAliasPayee;
		}

		public String getMobileAliasResolvedType() {
			return mobileAliasResolvedType;
		}


}
