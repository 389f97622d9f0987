/*
 * Serializable per-account record from the quick-balance service. It holds balances, reward
 * points, identifiers, transfer eligibility flags, and either recent transactions or the errors
 * that replaced them. Jackson fills it field by field, and the is-prefixed flags are bound by
 * explicit names. Several getters derive display values: "0" for a missing available balance, a
 * shortened account number and a hyphenated BSB. The two recent-transaction setters keep
 * transactions and their errors mutually exclusive, and equality depends only on the account ID
 * joined with the customer ID.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.banking.quickzone.model.Error;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBAccount implements Serializable {
    /** CurrentBalance */
    private String currentBalance;

    /** HasRewardPoints */
    private String rewardPointsVisible;

    /** Reward Points BalanceAsOfDate */
    private String rewardPointsAsAtDate;

    /** Reward Points Balance */
    private String rewardPointsBalance;

    /** Reward Points Status */
    private String rewardPointsStatus;

    /** RecentTransactionErrors */
    private Error[] recentTransactionErrors;

    /** RecentTransactions */
    private QBTransaction[] recentTransactions;

    /** Selection Number */
    private int selectionNum;

    /** AccountId */
    private String accountId;

    /** AccountAliasName */
    private String accountAliasName;

    /** AccountNumber */
    private String accountNumber;

  /** ProfileName */
    private String profileName;

    /** AvailableBalance */
    private String availableBalance;

  /** Balance as of date */
    private String balanceAsOfDate;

    /** BSB */
    private  String bsb;

  /** Error code */
    private String errorCode;

  /** Customer Id */
    private int customerId;

    /** QuickBalanceDeepLinkUrl */
    private String quickBalanceDeepLinkUrl;

  /** Product Family */
    private String productFamily;

    /** Product Group */
    private int productGroup;

    /** NetworkId */
    private String networkId;

  /** ProfileId */
    private String profileId;

  /** Indicates if this QuickBalanceAccount record is a candidate for quick transfer from functionality */
    @JsonProperty("isValidForQuickTransferFrom")
    private boolean isValidForQuickTransferFrom;

  /** Indicates if this QuickBalanceAccount record is a candidate for quick transfer to functionality */
    @JsonProperty("isValidForQuickTransferTo")
    private boolean isValidForQuickTransferTo;

    /** Indicates if this QuickBalanceAccount record is a candidate for quick transfer functionality */
    @JsonProperty("isEntitledToQuickTransfer")
    private boolean isEntitledToQuickTransfer;

    /**
     * The explicit name binds the JSON key isOnTheList, because the is-prefixed getter alone would
     * give Jackson the property name onTheList.
     */
    @JsonProperty("isOnTheList")
    private boolean isOnTheList;


    /** Indicates this account has extra information available. */
    private boolean hasExtraInformation;

    /** Transfers */
    private Transfers transfers;


    /**
     * Read-only nested transfer data: an array of eligible target accounts, each with its own ID
     * and disclosure strings.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Transfers implements Serializable {
        //region private attribute
        private EligibleAccounts[] to;
        //endregion

        //region public sub class
        public static class EligibleAccounts implements Serializable {
            /**
             * Both stay null when the matching JSON key is absent.
             */
            private String accountId;
            private String[] disclosures;

            public String getAccountId() {
                return accountId;
            }

            public String[] getDisclosures() {
                return disclosures;
            }
        }
        //endregion

        //region Getter methods
        public EligibleAccounts[] getTo() {
            // Null when the transfers object has no to array.
            return to;
        }
        //endregion
    }

    //region Getter methods
    public Transfers getTransfers() {
        // Null when the JSON carries no transfers object.
        return this.transfers;
    }
    //endregion

    //region Getter and Setter methods
    public String getCurrentBalance()
    {
      return currentBalance;
    }

    public void setCurrentBalance(String currentBalance)
    {
      this.currentBalance = currentBalance;
    }

    public String getRewardPointsVisible()
    {
        return rewardPointsVisible;
    }

    public void setRewardPointsVisible(String rewardPointsVisible)
    {
        this.rewardPointsVisible = rewardPointsVisible;
    }

    public String getRewardPointsAsAtDate()
    {
        return rewardPointsAsAtDate;
    }

    public void setRewardPointsAsAtDate(String rewardPointsAsAtDate)
    {
        this.rewardPointsAsAtDate = rewardPointsAsAtDate;
    }

    public String getRewardPointsBalance()
    {
        return rewardPointsBalance;
    }

    public void setRewardPointsBalance(String rewardPointsBalance)
    {
        this.rewardPointsBalance = rewardPointsBalance;
    }

    public String getRewardPointsStatus()
    {
        return rewardPointsStatus;
    }

    public void setRewardPointsStatus(String rewardPointsStatus)
    {
        this.rewardPointsStatus = rewardPointsStatus;
    }


    public Error[] getRecentTransactionErrors()
    {
        return recentTransactionErrors;
    }

    public void setRecentTransactionErrors(Error[] recentTransactionErrors)
    {
      this.recentTransactionErrors = recentTransactionErrors;
      // A non-null errors array clears the transactions. The nested setRecentTransactions(null)
      // call does not recurse back, because its own null check stops it. Passing null only clears
      // the errors and leaves the transactions as they were.
      if (recentTransactionErrors != null) {
        this.setRecentTransactions(null);
      }
    }

    public QBTransaction[] getRecentTransactions()
    {
        return recentTransactions;
    }

    public void setRecentTransactions(QBTransaction[] recentTransactions)
    {
      this.recentTransactions = recentTransactions;
      // This mirrors the errors setter, so while these two setters are the only writers, at most
      // one of the two arrays is non-null. If the JSON holds both keys, the later one set with a
      // non-null value wins.
      if (recentTransactions != null) {
        this.setRecentTransactionErrors(null);
      }
    }

    public String getAccountId()
    {
      return accountId;
    }

    public void setAccountId(String accountId)
    {
      this.accountId = accountId;
    }


    public String getAccountAliasName()
    {
      return accountAliasName;
    }

    public void setAccountAliasName(String accountAliasName)
    {
      this.accountAliasName = accountAliasName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }


    public String getRawAvailableBalance() {
        // Returns the field unchanged, including null or empty, whereas getAvailableBalance
        // substitutes a value.
        return availableBalance;
    }

    /**
     * @return pre-fetched balance; "0" if the balance was off-host
     */
    public String getAvailableBalance() {
        // Uses the same null-or-empty test as isOffHostAccount. For example, "" returns "0", while
        // "12.50" is returned as is.
        if (availableBalance == null || availableBalance.isEmpty()) {
            return "0";
        } else {
            return availableBalance;
        }
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }


    public String getBalanceAsOfDate()
    {
        return balanceAsOfDate;
    }

    public void setBalanceAsOfDate(String balanceAsOfDate)
    {
        this.balanceAsOfDate = balanceAsOfDate;
    }


    public String getBsb() {
        return bsb;
    }

    public void setBsb(String bsb) {
        this.bsb = bsb;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getSelectionNum() {
        return selectionNum;
    }

    public void setSelectionNum(int selectionNum) {
        this.selectionNum = selectionNum;
    }

    //region equals() and hashCode()
    @Override
    public boolean equals(Object obj)
    {
      // The instanceof test also rejects null, before any cast happens.
      if (!(obj instanceof QBAccount)) {
        return false;
      }

      if (this == obj) {
        return true;
      }

      QBAccount account = (QBAccount) obj;
      // Equal hash codes are treated as equality, so two accounts match when the strings built
      // from account ID plus customer ID hash alike. Any two accounts with a null account ID both
      // hash to 13 and compare equal.
      return this.hashCode() == account.hashCode();
    }

    @Override
    public int hashCode()
    {
      int hashcode = 13;

      // Append customerId to make sure the equality check strong enough.
      if (this.accountId != null) {
        // The values are joined with no separator, so account ID "A1" with customer ID 23 becomes
        // "A123", and that string's hash is added to 13. Int addition wraps on overflow.
        String combinedId = this.accountId + this.customerId;
        hashcode += combinedId.hashCode();
      }
      return hashcode;
    }
    //endregion

    public String getFormattedAccountNumber() {
        // A 16-character number gives startPos 12 and returns the last 4 characters. A 9-character
        // number gives startPos 3 and returns the last 6. Numbers of 6 characters or fewer give a
        // startPos of zero or below and are returned whole, as is null.
        if (null != accountNumber) {
            // 16 digit - show last 4 digits, otherwise show last 6 digits
            int startPos = accountNumber.length() - (accountNumber.length() == 16 ? 4 : 6);
            if (startPos > 0 && startPos < accountNumber.length()) {
                return accountNumber.substring(startPos);
            }
        }
        return accountNumber;
    }

    /**
     * Inserts a hyphen after the third character, so "123456" becomes "123-456" and "123" becomes
     * "123-". Null or empty is returned unchanged. A one- or two-character BSB makes insert(3)
     * throw StringIndexOutOfBoundsException.
     */
    public String getFormattedBSBNumber() {
        if (null == this.bsb || this.bsb.isEmpty())
            return this.bsb;
        else
            return new StringBuilder(this.bsb).insert(3, "-").toString();
    }

    public String getProductFamily() {
        return productFamily;
    }

    public void setProductFamily(String productFamily) {
        this.productFamily = productFamily;
    }

    public int getProductGroup() {
        return productGroup;
    }

    public String getQuickBalanceDeepLinkUrl() {
        return quickBalanceDeepLinkUrl;
    }

    public void setQuickBalanceDeepLinkUrl(String quickBalanceDeepLinkUrl) {
        this.quickBalanceDeepLinkUrl = quickBalanceDeepLinkUrl;
    }

    public boolean isEntitledToQuickTransfer() {
        return isEntitledToQuickTransfer;
    }

    public boolean isOnTheList() {
        return isOnTheList;
    }

    public boolean isValidForQuickTransferFrom() {
        return isValidForQuickTransferFrom;
    }

    public boolean isValidForQuickTransferTo() {
        return isValidForQuickTransferTo;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getProfileId() {
        return profileId;
    }

    /**
     * The other is-prefixed flags have no setter here and are filled by Jackson through their
     * annotated fields.
     */
    public void setIsOnTheList(boolean isOnTheList) {
        this.isOnTheList = isOnTheList;
    }

    public boolean isOffHostAccount() {
        // Uses the same test as getAvailableBalance, so an account reported as off-host always
        // shows a balance of "0".
        return availableBalance == null || availableBalance.isEmpty();
    }

    public boolean hasExtraInformation() { return hasExtraInformation; }

    public void setHasExtraInformation(boolean hasExtraInformation) {
        this.hasExtraInformation = hasExtraInformation;
    }
    //endregion
}
