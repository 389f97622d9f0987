/*
 * Holds one account or payee record as Jackson binds it from JSON. It has a wide set of flat
 * string, number and boolean properties, plus nested AvailableBalance, CurrentBalance,
 * Eligibilities and Attributes objects, and it skips keys it does not declare. Five setters let
 * callers replace the global id, account number, bank code, display name and disclosure list after
 * binding; every other field has only a getter. Two methods compute values instead of returning a
 * field: getFormattedAccountNumber cuts the account number down to a trailing suffix, and
 * isAccountTypeCreditCard combines the account number's length with an empty BSB.
 */
package com.dorrifen.mobile.cheque.digitisation.services.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Payload keys with no matching property are skipped, so extra keys in a response do not make the
 * whole account fail to bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountV2 implements Serializable {
    /**
     * One of the five fields with a public setter, so its value can differ from what was bound.
     */
    private String accountGlobalId;
    private String bankCode;
    private String bankName;
    /**
     * Raw account number. getFormattedAccountNumber and isAccountTypeCreditCard both work from its
     * length, and setAccountNumber can replace it after binding, which changes what both return.
     */
    private String accountNumber;
    private String accountSummary;
    private String displayName;
    /**
     * Masked form supplied by the payload. Nothing in this class computes it, and it is separate
     * from the suffix that getFormattedAccountNumber produces.
     */
    private String displayMaskedAccountNumber;
    private String name;
    private String nickName;
    private String productName;
    private String rtn;
    private String productCode;
    private String statusReasonCode;
    /**
     * Primitive booleans such as this one stay false when their key is missing from the JSON, so a
     * missing flag reads the same as an explicit false.
     */
    private boolean viewAccountDetailedInformation;
    private boolean hasViewAccountDetailedInformationEntitlement;
    private boolean hasViewTransactionDetailedInformationEntitlement;
    private boolean validForRealTimeCurrentBalance;
    private boolean validForAvailableBalance;
    private boolean validForAccountDetail;
    private boolean validForTransactionSearch;
    private boolean validForTransactionHistory;
    private boolean restrictedState;
    private boolean canSso;
    private boolean hasAuthenticatedExternalLink;
    private boolean selected;
    private boolean showNickName;

    /**
     * Nested objects are bound into their own model classes. Each one stays null when its key is
     * absent or null, so callers must check before reading inside it.
     */
    private AvailableBalance availableBalance;
    private CurrentBalance currentBalance;
    private Eligibilities eligibilities;
    private Attributes attributes;
    /**
     * Plain text and value strings with getters and no other use in this class.
     */
    private String text;
    private String value;


    /**
     * The explicit name binds the payload key "isBtSuperForLife" to this field. The getter
     * getBtSuperForLife on its own implies the property name btSuperForLife, which differs from
     * that key. The other is-prefixed boolean fields carry the same kind of annotation for the
     * same reason.
     */
    @JsonProperty("isBtSuperForLife")
    private boolean isBtSuperForLife;

    @JsonProperty("isBtPanorama")
    private boolean isBtPanorama;

    @JsonProperty("isSso")
    private boolean isSso;

    @JsonProperty("isExternal")
    private boolean isExternal;

    @JsonProperty("isOffsetAccount")
    private boolean isOffsetAccount;

    @JsonProperty("isWoi")
    private boolean isWoi;

    /**
     * Like the neighbouring flags, this one has an explicit JSON name.
     */
    @JsonProperty("isNPPAliasPayee")
    private boolean isNPPAliasPayee;

    /**
     * Bound by name and passed through as received, with no checks on format.
     */
    private String billerCode;
    private String mobileAliasResolvedType;

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up on this account.
     */
    public List<String> getToDisclosures() {
        return toDisclosures;
    }

    /**
     * Keeps the caller's list reference as given, null included. Later changes to that list show
     * through getToDisclosures.
     */
    public void setToDisclosures(List<String> toDisclosures) {
        this.toDisclosures = toDisclosures;
    }

    /**
     * Null until it is set or bound from a "toDisclosures" key.
     */
    private List<String> toDisclosures;

    // Keeps the last 4 digits of a 16-digit number, otherwise the last 6 digits
    public String getFormattedAccountNumber(){
        if(this.accountNumber != null){
            // Chooses the suffix length: a value of exactly 16 characters keeps 4, and any other
            // length keeps 6. For example, "4111222233334444" gives a start of 12 and returns
            // "4444", and "0123456789" gives a start of 4 and returns "456789".
            int noOfTrailDigits = this.accountNumber.length() == 16 ? 4 : 6;
            int firstePosition = this.accountNumber.length() - noOfTrailDigits;
            // The start must be above 0, so a value no longer than the suffix comes back whole.
            // "123456" gives a start of 0 and "1234" gives -2, and both are returned unchanged. An
            // empty string also comes back empty.
            if(firstePosition > 0 && firstePosition < this.accountNumber.length()){
                return this.accountNumber.substring(firstePosition);
            }
        }
        // A null account number falls through to here and is returned as null.
        return this.accountNumber;
    }

    /**
     * isAccountTypeCreditCard treats a null or empty BSB as no BSB at all.
     */
    @JsonProperty("bsb")
    private String bsb;
    /**
     * Both getcRN and getCRN read this field and return the same value.
     */
    private String cRN;

    @JsonProperty("isCrnVariable")
    private boolean isCrnVariable;
    /**
     * Defaults to 0 when the key is absent, so a 0 here cannot be told apart from a missing value.
     */
    private int nPPAliasType;
    private String nPPAliasAddress;
    private String foreignBankName;
    private String foreignBankCity;
    private String foreignBankIdentifier;
    private String contactAlias;
    /**
     * The payee-kind flags that follow are each bound on their own, so more than one of them can
     * be true on the same record.
     */
    @JsonProperty("isBpayPayee")
    private boolean isBpayPayee;
    @JsonProperty("isPayAnyonePayee")
    private boolean isPayAnyonePayee;
    @JsonProperty("isTrustedBiller")
    private boolean isTrustedBiller;
    @JsonProperty("isBankChequePayee")
    private boolean isBankChequePayee;
    @JsonProperty("isInternationalPayee")
    private boolean isInternationalPayee;
    @JsonProperty("isPayToAlias")
    private boolean isPayToAlias;
    @JsonProperty("isLifeSavingAccount")
    private boolean isLifeSavingAccount;
    @JsonProperty("isKidsSavingAccount")
    private boolean isKidsSavingAccount;
    @JsonProperty("isPaymentDescriptionAllowed")
    private boolean isPaymentDescriptionAllowed;

    @JsonProperty("isLvpPayee")
    private boolean isLvpPayee;
    /**
     * The numeric status and systemCode are passed through as received; this class does not
     * interpret the codes.
     */
    private int status;
    private String systemCode;

    @JsonProperty("isCreditCard")
    private boolean isCreditCard;

    @JsonProperty("isRewardSaver")
    private boolean isRewardSaver;

    @JsonProperty("isBusinessCashReserveBonus")
    private boolean isBusinessCashReserveBonus;
    @JsonProperty("isRedrawHomeLoan")
    private boolean isRedrawHomeLoan;
    @JsonProperty("isFixedRateLoan")
    private boolean isFixedRateLoan;
    @JsonProperty("isRedrawFacilityCheck")
    private boolean isRedrawFacilityCheck;
    @JsonProperty("isBillingAccount")
    private boolean isBillingAccount;
    @JsonProperty("isLendingAccountDescriptionEnabled")
    private boolean isLendingAccountDescriptionEnabled;
    @JsonProperty("isHomeLoan")
    private boolean isHomeLoan;
    /**
     * Balance-due amounts stay as the strings received, with no parsing or formatting here.
     */
    private String minimumBalanceDue;
    private String fullBalanceDue;
    @JsonProperty("isFlexiLoan")
    private boolean isFlexiLoan;

    @JsonProperty("isGcc")
    private boolean isGcc;
    /**
     * The bound key is the annotation's string, which must match the payload character for
     * character. Renaming the field or its getter does not change the key.
     */
    @JsonProperty("isElibableForOverseasTelegraphicTransfer")
    private boolean isElibableForOverseasTelegraphicTransfer;
    private String countryCode;
    private String currencySymbol;
    private String currencyCode;
    private String paymentMethod;
    private String accountName;
    private boolean canCreatePayanyonePayment;
    private boolean canCreateBPayPayment;
    private boolean canMakeTransferFunds;
    /**
     * An int that defaults to 0, kept apart from the boolean isSso and canSso flags.
     */
    private int ssoType;
    /**
     * Separate from isValidForTransferTo below. The two are bound from different keys and read
     * through getValidForTransferFundsTo and isValidForTransferTo.
     */
    private boolean validForTransferFundsTo;

    @JsonProperty("isValidForTransferTo")
    private boolean isValidForTransferTo;

    @JsonProperty("isValidForAutoPay")
    private boolean isValidForAutoPay;
    private boolean canCreateInternationalPayment;
    private boolean canCreateBankChequePayment;
    @JsonProperty("isPersonalLoan")
    private boolean isPersonalLoan;
    @JsonProperty("isValidForRecurringPayment")
    private boolean isValidForRecurringPayment;
    /**
     * A display string kept apart from the availableBalance object; this class does not keep the
     * two in step.
     */
    private String availableBalanceDisplay;
    @JsonProperty("isSmartplanEnabled")
    private boolean isSmartplanEnabled;
    private String accountStatus;
    private String nonSmartPlanMinimumBalance;
    /**
     * 0 when the key is absent.
     */
    private int numberOfSignatories;
    private String productFamily;
    @JsonProperty("isValidForTaxPaymentFrom")
    private boolean isValidForTaxPaymentFrom;
    @JsonProperty("isValidForBpayFrom")
    private boolean isValidForBpayFrom;

    @JsonProperty("isValidForNPayFrom")
    private boolean isValidForNPayFrom;
    /**
     * Dates are kept as received strings; this class does no date parsing.
     */
    private String availableBalanceDate;

    @JsonProperty("isMasked")
    private boolean isMasked;

    @JsonProperty("isOffHost")
    private boolean isOffHost;

    @JsonProperty("isExpired")
    private boolean isExpired;

    @JsonProperty("isPendingApproval")
    private boolean isPendingApproval;
    private String editPayeeUrl;
    private int accountId;
    private int productGroup;
    private String eftPrn;
    private int productSystem;
    private String family;

    @JsonProperty("isActivateOnlineInvestingLink")
    private boolean isActivateOnlineInvestingLink;

    @JsonProperty("isMultipleSignAccount")
    private boolean isMultipleSignAccount;

    private String offsetAccountNumber;
    /**
     * Typed as Object, so Jackson stores whatever JSON shape arrives: a string, number, boolean,
     * map, list or null. Callers must check the runtime type before casting.
     */
    private Object closedDate;

    @JsonProperty("isThirdPartyAccount")
    private boolean isThirdPartyAccount;

    private String currentBalanceDate;

    public String getcRN() {
        return cRN;
    }

    /**
     * getnPPAliasAddress and getNPPAliasAddress both return nPPAliasAddress, and the two int
     * getters also share nPPAliasType.
     */
    public String getnPPAliasAddress() {
        return nPPAliasAddress;
    }

    public int getnPPAliasType() {
        return nPPAliasType;
    }

    public String getName() {
        return name;
    }

    public String getBankCode() {
        return bankCode;
    }

    public int getStatus() {
        return status;
    }

    public String getProductFamily() {
        return productFamily;
    }

    public boolean isShowNickName() {
        return showNickName;
    }

    public boolean isExternal() {
        return isExternal;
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

    public String getSystemCode() {
        return systemCode;
    }

    public boolean isCreditCard() {
        return isCreditCard;
    }

    public boolean isRewardSaver() {
        return isRewardSaver;
    }

    public boolean isBusinessCashReserveBonus() {
        return isBusinessCashReserveBonus;
    }

    public boolean isRedrawHomeLoan() {
        return isRedrawHomeLoan;
    }

    public boolean isFixedRateLoan() {
        return isFixedRateLoan;
    }

    public boolean isBillingAccount() {
        return isBillingAccount;
    }

    public boolean isLendingAccountDescriptionEnabled() {
        return isLendingAccountDescriptionEnabled;
    }

    public boolean isHomeLoan() {
        return isHomeLoan;
    }

    public String getMinimumBalanceDue() {
        return minimumBalanceDue;
    }

    public String getFullBalanceDue() {
        return fullBalanceDue;
    }

    public boolean isFlexiLoan() {
        return isFlexiLoan;
    }

    public boolean isGcc() {
        return isGcc;
    }

    public boolean isElibableForOverseasTelegraphicTransfer() {
        return isElibableForOverseasTelegraphicTransfer;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDisplayMaskedAccountNumber() {
        return displayMaskedAccountNumber;
    }

    public boolean isPersonalLoan() {
        return isPersonalLoan;
    }

    public boolean isValidForRecurringPayment() {
        return isValidForRecurringPayment;
    }

    public String getAvailableBalanceDisplay() {
        return availableBalanceDisplay;
    }

    public boolean isValidForTransferTo() {
        return isValidForTransferTo;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public boolean isValidForTaxPaymentFrom() {
        return isValidForTaxPaymentFrom;
    }

    public boolean isRedrawFacilityCheck() {
        return isRedrawFacilityCheck;
    }

    public boolean isValidForBpayFrom() {
        return isValidForBpayFrom;
    }

    public int getNumberOfSignatories() {
        return numberOfSignatories;
    }

    public boolean isValidForAutoPay() {
        return isValidForAutoPay;
    }

    public boolean isSmartplanEnabled() {
        return isSmartplanEnabled;
    }

    public String getNonSmartPlanMinimumBalance() {
        return nonSmartPlanMinimumBalance;
    }

    public boolean isValidForNPayFrom() {
        return isValidForNPayFrom;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProductName() {
        return productName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBsb() {
        return bsb;
    }

    public AvailableBalance getAvailableBalance() {
        return availableBalance;
    }

    public CurrentBalance getCurrentBalance() {
        return currentBalance;
    }

    public String getCurrentBalanceDate() {
        return currentBalanceDate;
    }

    public String getAvailableBalanceDate() {
        return availableBalanceDate;
    }

    public boolean isMasked() {
        return isMasked;
    }

    public int getProductGroup() {
        return productGroup;
    }

    public int getProductSystem() {
        return productSystem;
    }

    public String getFamily() {
        return family;
    }

    public boolean isOffHost() {
        return isOffHost;
    }

    public String getAccountGlobalId() {
        return accountGlobalId;
    }

    public boolean isPaymentDescriptionAllowed() {
        return isPaymentDescriptionAllowed;
    }

    /**
     * Returns the same field as getOffsetAccount.
     */
    public boolean getIsOffsetAccount() {
        return isOffsetAccount;
    }

    public boolean isMoneyValue() {
        return isMoneyValue;
    }

    @JsonProperty("isMoneyValue")
    private boolean isMoneyValue;

    public boolean isSelected() {
        return selected;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    /**
     * The four setters here assign the given value as is, null included. setAccountNumber also
     * changes the results of the two computed methods.
     */
    public void setAccountGlobalId(String accountGlobalId) {
        this.accountGlobalId = accountGlobalId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRtn() {
        return rtn;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * Untyped like notices and warnings, so its runtime type follows the shape of the JSON.
     */
    private Object subProductCode;

    public Object getSubProductCode() {
        return subProductCode;
    }

    public String getStatusReasonCode() {
        return statusReasonCode;
    }

    private Object notices;
    private Object warnings;

    public Object getNotices() {
        return notices;
    }

    public Object getWarnings() {
        return warnings;
    }

    public Object getClosedDate() {
        return closedDate;
    }

    /**
     * Separate from isExternal. The keys "isExternalAccount" and "isExternal" bind to different
     * fields, read through getExternalAccount and isExternal.
     */
    @JsonProperty("isExternalAccount")
    private boolean isExternalAccount;

    /**
     * These one-line getters return fields directly. getSso and getCanSso read two distinct flags,
     * bound from "isSso" and "canSso".
     */
    public boolean getExternalAccount() { return isExternalAccount;}
    public boolean getSso() { return isSso;}
    public int getSsoType() { return ssoType;}
    public boolean getCanSso() { return canSso;}
    public Attributes getAttributes() {return attributes;}
    public boolean getViewAccountDetailedInformation() { return viewAccountDetailedInformation;}
    public boolean getHasViewAccountDetailedInformationEntitlement() { return hasViewAccountDetailedInformationEntitlement;}
    public boolean getValidForAccountDetail() { return validForAccountDetail;}
    public boolean getHasViewTransactionDetailedInformationEntitlement() { return hasViewTransactionDetailedInformationEntitlement;}
    public boolean getActivateOnlineInvestingLink() {return isActivateOnlineInvestingLink; }
    public boolean getValidForTransactionSearch() { return validForTransactionSearch;}
    public boolean getValidForTransactionHistory() { return validForTransactionHistory;}
    public boolean getValidForRealTimeCurrentBalance() { return validForRealTimeCurrentBalance;}
    public boolean getValidForAvailableBalance() { return validForAvailableBalance;}

    /**
     * An Object kept apart from closedDate; nothing here derives either one from the other.
     */
    private Object closedDateForSorting;
    public Object getClosedDateForSorting() {return closedDateForSorting;}
    /**
     * A list of eligibility strings, separate from the nested Eligibilities object. It is returned
     * by reference and is null when absent.
     */
    private List<String> productEligibilities;

    public List<String> getProductEligibilities() {
        return productEligibilities;
    }

    public boolean getCanCreatePayanyonePayment() { return canCreatePayanyonePayment;}
    public boolean getCanCreateBPayPayment() { return canCreateBPayPayment;}
    public boolean getCanMakeTransferFunds() { return canMakeTransferFunds;}
    public boolean getValidForTransferFundsTo() { return validForTransferFundsTo;}
    public boolean getCanCreateInternationalPayment() { return canCreateInternationalPayment;}
    public boolean getCanCreateBankChequePayment() { return canCreateBankChequePayment;}
    public boolean getMultipleSignAccount() {return isMultipleSignAccount; }
    public boolean getOffsetAccount() { return isOffsetAccount;}
    public String getOffsetAccountNumber() { return offsetAccountNumber;}

    /**
     * The gcc card numbers and as-at date are untyped, so their shape follows the payload.
     */
    private Object gccCardNumbers;
    private Object gccAsAtDate;
    public Object getGccCardNumbers() {return gccCardNumbers;}
    public Object getGccAsAtDate() {return gccAsAtDate;}
    public boolean getHasAuthenticatedExternalLink() { return hasAuthenticatedExternalLink;}
    /**
     * Has no annotation, so it binds by the name its getter implies and stays false when absent.
     */
    private boolean canCreateX2P1Payment;

    public boolean getCanCreateX2P1Payment() {
        return canCreateX2P1Payment;
    }

    public boolean getKidsSavingAccount() {return isKidsSavingAccount;}

    private boolean canViewControlCreditSpendMessage;

    public boolean getCanViewControlCreditSpendMessage() {return canViewControlCreditSpendMessage; }

    @JsonProperty("isPrimaryCardHolder")
    private boolean isPrimaryCardHolder;

    public boolean getPrimaryCardHolder() {return isPrimaryCardHolder;}

    public boolean getLifeSavingAccount() {return isLifeSavingAccount; }

    public boolean getRestrictedState() { return restrictedState;}
    /**
     * Another display form of the account number from the payload, independent of
     * displayMaskedAccountNumber and getFormattedAccountNumber.
     */
    private String displayAccountNumber;
    private Object cardLostNotification;
    private Object foreignAvailableBalanceInLocalCurrency;
    private Object foreignCurrentBalanceInLocalCurrency;
    public String getDisplayAccountNumber() { return displayAccountNumber;}

    public Object getCardLostNotification() {
        return cardLostNotification;
    }

    public Object getForeignAvailableBalanceInLocalCurrency() {
        return foreignAvailableBalanceInLocalCurrency;
    }

    public Object getForeignCurrentBalanceInLocalCurrency() {
        return foreignCurrentBalanceInLocalCurrency;
    }
    public boolean getInvestmentBalance() { return isInvestmentBalance;}

    @JsonProperty("isInvestmentBalance")
    private boolean isInvestmentBalance;
    public boolean getThirdPartyAccount() {return isThirdPartyAccount;}


    /**
     * 0 when the key is absent.
     */
    private int maxHeaderLength;
    private Object rewardsPointsDetails;

    public int getMaxHeaderLength() {
        return maxHeaderLength;
    }

    public Object getRewardsPointsDetails() {
        return rewardsPointsDetails;
    }

    public Eligibilities getEligibilities() { return eligibilities;}

    public boolean getBtSuperForLife() {
        return isBtSuperForLife;
    }

    public boolean getBtPanorama() {
        return isBtPanorama;
    }

    /**
     * Reads isBtPanoramaSuper, which is declared just below; where a field is declared has no
     * effect on binding or access.
     */
    public boolean getBtPanoramaSuper(){
        return isBtPanoramaSuper;
    }

    @JsonProperty("isBtPanoramaSuper")
    private boolean isBtPanoramaSuper;

    public boolean getWoi() {
        return isWoi;
    }
    public boolean getNPPAliasPayee() {
        return isNPPAliasPayee;
    }
    public String getMobileAliasResolvedType() {return mobileAliasResolvedType;}
    // A 16-digit account number without a BSB is treated as a credit card
    public boolean isAccountTypeCreditCard() {
        // The null-or-empty test runs first, so length() is never called on null. For example,
        // "4111222233334444" with a null BSB gives true, the same number with BSB "123456" gives
        // false, and a 15-digit or empty number gives false whatever the BSB.
        return (getAccountNumber()==null || getAccountNumber().isEmpty() ? true : false) == false && getAccountNumber().length()==16
                && (getBsb()==null || getBsb().isEmpty() ? true : false);
    }
}
