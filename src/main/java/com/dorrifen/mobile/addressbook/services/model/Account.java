/*
 * Carries one account's details as plain data bound to JSON by Jackson: private fields with
 * getters and setters, and no logic that links one field to another. The fields cover identifiers
 * and display strings, balance objects, product and status codes held as ints or strings, and many
 * boolean flags for what the account is or permits. Unknown JSON keys are ignored, and a key
 * missing from the input leaves its boolean false, its int 0 and its string, list or object null.
 * Boolean fields whose names start with is carry @JsonProperty so their JSON keys keep that
 * prefix, while their accessors follow the isX()/setX() bean pattern.
 */
package com.dorrifen.mobile.addressbook.services.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.mobile.cheque.digitisation.services.model.Eligibilities;

import java.io.Serializable;
import java.util.List;

/**
 * Keys in the JSON that match no property here are skipped instead of failing the read, so input
 * with extra fields still maps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Account implements Serializable {


    /**
     * No annotation here: Jackson reaches this private field through getAccountGlobalId and
     * setAccountGlobalId, so the JSON key is accountGlobalId.
     */
    private String accountGlobalId;

    private String accountNumber;

    private String bankCode;

    private String bsb;

    private String displayName;

    /**
     * Stays null when the JSON carries no availableBalance object, so callers must check it before
     * reading from it.
     */
    private AvailableBalance availableBalance;

    private CurrentBalance currentBalance;

    /**
     * The available and current foreign balances share the ForeignAccountBalance type; only the
     * key, foreignAvailableBalanceInLocalCurrency or foreignCurrentBalanceInLocalCurrency, tells
     * them apart.
     */
    private ForeignAccountBalance foreignAvailableBalanceInLocalCurrency;

    private ForeignAccountBalance foreignCurrentBalanceInLocalCurrency;

    @JsonProperty(value = "isSso")
    private boolean isSso;

    /**
     * Primitive int, so an absent ssoType reads as 0 and cannot be told apart from an explicit 0.
     */
    private int ssoType;

    /**
     * Held as the raw string from the JSON; nothing in this class parses it or checks its format.
     */
    private String closedDate;

    /**
     * The explicit key keeps the is prefix; from the getter isInvestmentBalance() alone Jackson
     * would derive investmentBalance.
     */
    @JsonProperty("isInvestmentBalance")
    private boolean isInvestmentBalance;

    @JsonProperty("isThirdPartyAccount")
    private boolean isThirdPartyAccount;

    private int accountStatusType;

    /**
     * The key equals the name Jackson would derive from isViewAccountDetailedInformation(), so the
     * annotation only makes it explicit.
     */
    @JsonProperty("viewAccountDetailedInformation")
    private boolean viewAccountDetailedInformation;

    /**
     * An absent maxHeaderLength reads as 0; nothing here enforces a minimum or maximum.
     */
    private int maxHeaderLength;

    @JsonProperty("validForTransactionHistory")
    private boolean validForTransactionHistory;

    @JsonProperty("validForTransactionSearch")
    private boolean validForTransactionSearch;

    @JsonProperty("validForAccountDetail")
    private boolean validForAccountDetail;

    @JsonProperty("isVerifyOnlineInvestingLink")
    private boolean isVerifyOnlineInvestingLink;

    /**
     * Initialised to null, the same as the default, so a missing flyoutItems key leaves no list at
     * all rather than an empty one.
     */
    private List<FlyoutItem> flyoutItems = null;

    private String productName;

    /**
     * productGroup and productSystem are ints and default to 0 when absent, while productName and
     * productFamily are strings that default to null.
     */
    private int productGroup;

    private String productFamily;

    private int productSystem;

    private String systemCode;

    /**
     * Keeps the is prefix in the key, as with the other is-named flags; the accessors
     * isExternalAccount and setExternalAccount derive externalAccount.
     */
    @JsonProperty("isExternalAccount")
    private boolean isExternalAccount;

    private String institution;

    private String institutionId;

    /**
     * isOffHost is only read from and written to the key of the same name; nothing here derives it
     * from institution or systemCode.
     */
    @JsonProperty("isOffHost")
    private boolean isOffHost;

    @JsonProperty("validForRealTimeCurrentBalance")
    private boolean validForRealTimeCurrentBalance;

    @JsonProperty("validForAvailableBalance")
    private boolean validForAvailableBalance;

    @JsonProperty("isMoneyValue")
    private boolean isMoneyValue;

    @JsonProperty("isBtSuperForLife")
    private boolean isBtSuperForLife;

    @JsonProperty("isBtPanorama")
    private boolean isBtPanorama;

    @JsonProperty("isBtPanoramaSuper")
    private boolean isBtPanoramaSuper;

    @JsonProperty("isWoi")
    private boolean isWoi;

    @JsonProperty("isGCC")
    private boolean isGCC;

    @JsonProperty("isBtCashManagementAccount")
    private boolean isBtCashManagementAccount;

    /**
     * The lower-case first letter matters: getgCCAsAtDate and setgCCAsAtDate derive the key
     * gCCAsAtDate, whereas a getGCCAsAtDate would have Jackson lower-case the leading capitals and
     * derive gccAsAtDate.
     */
    private String gCCAsAtDate;

    /**
     * accountStatus, accountStatusType and status are three separate ints, each filled from its
     * own key; none is computed from another here.
     */
    private int accountStatus;

    /**
     * The has prefix stays because Jackson strips only the is from
     * isHasViewAccountDetailedInformationEntitlement(), which leaves exactly this key.
     */
    @JsonProperty("hasViewAccountDetailedInformationEntitlement")
    private boolean hasViewAccountDetailedInformationEntitlement;

    /**
     * Each can flag below has an isCan getter and a setCan setter, and its key equals the name
     * Jackson derives from them.
     */
    @JsonProperty("canCreatePayAnyonePayment")
    private boolean canCreatePayAnyonePayment;

    @JsonProperty("canCreateX2P1Payment")
    private boolean canCreateX2P1Payment;

    @JsonProperty("canCreateBPayPayment")
    private boolean canCreateBPayPayment;

    @JsonProperty("canMakeTransferFunds")
    private boolean canMakeTransferFunds;

    /**
     * Unlike the neighbouring can flags this one has no can prefix; its key still matches the name
     * derived from isValidForTransferFundsTo().
     */
    @JsonProperty("validForTransferFundsTo")
    private boolean validForTransferFundsTo;

    @JsonProperty("canCreateInternationalPayment")
    private boolean canCreateInternationalPayment;

    @JsonProperty("canCreateBankChequePayment")
    private boolean canCreateBankChequePayment;

    @JsonProperty("canViewPropertyCentreLink")
    private boolean canViewPropertyCentreLink;

    @JsonProperty("canViewTopupOfferLink")
    private boolean canViewTopupOfferLink;

    @JsonProperty("canViewPropertyInformationLink")
    private boolean canViewPropertyInformationLink;

    @JsonProperty("canSso")
    private boolean canSso;

    /**
     * Only a flag; the offset account number is the separate string offsetAccountNumber, which may
     * be null even when this is true.
     */
    @JsonProperty("isOffsetAccount")
    private boolean isOffsetAccount;

    /**
     * canHide and isHidden are independent fields; neither setter checks the other, so all four
     * combinations can be stored.
     */
    @JsonProperty("canHide")
    private boolean canHide;

    /**
     * Typed by the Eligibilities class imported from another services model package; null when the
     * key is absent.
     */
    private Eligibilities eligibilities;

    /**
     * maskedDisplayName, displayAccountNumber and displayNumber are separate strings from the
     * JSON; nothing here computes them from displayName or accountNumber.
     */
    private String maskedDisplayName;

    /**
     * Held as one string, not a list; any structure inside it is left to the caller.
     */
    private String warnings;
    private String displayAccountNumber;
    private String displayNumber;
    /**
     * Records the flag only; it does not change which name or number the getters return.
     */
    @JsonProperty("isMasked")
    private boolean isMasked;
    @JsonProperty("isHidden")
    private boolean isHidden;
    @JsonProperty("isInArrears")
    private boolean isInArrears;


    /**
     * No is prefix on this field, so the key matches the name derived from isRestrictedState() and
     * the annotation only makes it explicit.
     */
    @JsonProperty("restrictedState")
    private boolean restrictedState;

    private String repaymentNotification;
    /**
     * A second date string apart from closedDate; nothing here keeps the two in step.
     */
    private String closedDateForSorting;
    private String statusReasonCode;
    /**
     * Defaults to 0 when absent, like the other int codes.
     */
    private int status;
    @JsonProperty("isKidsSavingAccount")
    private boolean isKidsSavingAccount;
    @JsonProperty("isLifeSavingAccount")
    private boolean isLifeSavingAccount;

    /**
     * The field keeps the is prefix, but its accessors are isValidForStatementOfPosition and
     * setValidForStatementOfPosition, from which Jackson derives validForStatementOfPosition.
     */
    @JsonProperty("isValidForStatementOfPosition")
    private boolean isValidForStatementOfPosition;

    @JsonProperty("isValidForDownloadTransactions")
    private boolean isValidForDownloadTransactions;

    @JsonProperty("isMultipleSignAccount")
    private boolean isMultipleSignAccount;

    @JsonProperty("isCreditCard")
    private boolean isCreditCard;
    private String altitudePointsDetails;
    /**
     * getrTN and setrTN keep the lower-case r so the derived key stays rTN; a getRTN would make
     * Jackson derive rtn.
     */
    private String rTN;

    /**
     * Stays null unless the JSON supplies it, whatever isOffsetAccount holds.
     */
    private String  offsetAccountNumber;

    public boolean isBtCashManagementAccount() {
        return isBtCashManagementAccount;
    }

    public boolean isWoi() {
        return isWoi;
    }

    /**
     * Declared among the getters but treated like every other field; its key
     * isVerifyOnlineInvesting is distinct from isVerifyOnlineInvestingLink, and each has its own
     * accessors.
     */
    @JsonProperty("isVerifyOnlineInvesting")
    private boolean isVerifyOnlineInvesting;

    /**
     * Returns false both when the JSON set the flag false and when it omitted the key.
     */
    public boolean isVerifyOnlineInvesting() {
        return isVerifyOnlineInvesting;
    }

    /**
     * May be null; it is not filled from accountNumber when absent.
     */
    public String getDisplayNumber() {
        return displayNumber;
    }

    public String getMaskedDisplayName() {
        return maskedDisplayName;
    }

    public String getWarnings() {
        return warnings;
    }

    public String getDisplayAccountNumber() {
        return displayAccountNumber;
    }

    public boolean isMasked() {
        return isMasked;
    }
    public boolean isInArrears() {
        return isInArrears;
    }

    public String getRepaymentNotification() {
        return repaymentNotification;
    }
    public String getClosedDateForSorting() {
        return closedDateForSorting;
    }
    public String getStatusReasonCode() {
        return statusReasonCode;
    }
    public boolean isHidden() {
        return isHidden;
    }
    /**
     * Named isCanHide so that Jackson derives canHide, matching the field and its key.
     */
    public boolean isCanHide() {
        return canHide;
    }

    /**
     * Returns the stored Eligibilities object itself, so changes made through it show in this
     * Account.
     */
    public Eligibilities getEligibilities() {
        return eligibilities;
    }

    /**
     * Returns 0 when status was absent from the input.
     */
    public int getStatus() {
        return status;
    }

    public String getrTN() {
        return rTN;
    }

    public String getAltitudePointsDetails() {
        return altitudePointsDetails;
    }
    public boolean isCreditCard() {
        return isCreditCard;
    }

    public boolean isMultipleSignAccount() {
        return isMultipleSignAccount;
    }

    public boolean isValidForStatementOfPosition() {
        return isValidForStatementOfPosition;
    }

    public boolean isValidForDownloadTransactions() {
        return isValidForDownloadTransactions;
    }

    public boolean isKidsSavingAccount() {
        return isKidsSavingAccount;
    }

    public boolean isLifeSavingAccount() {
        return isLifeSavingAccount;
    }


    public boolean isRestrictedState() {
        return restrictedState;
    }

    /**
     * Null when the JSON had no accountGlobalId; nothing here supplies a default.
     */
    public String getAccountGlobalId() {
        return accountGlobalId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBsb() {
        return bsb;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the stored object, not a copy, or null if the JSON had none.
     */
    public AvailableBalance getAvailableBalance() {
        return availableBalance;
    }

    public CurrentBalance getCurrentBalance() {
        return currentBalance;
    }

    public ForeignAccountBalance getForeignAvailableBalanceInLocalCurrency() {
        return foreignAvailableBalanceInLocalCurrency;
    }

    public ForeignAccountBalance getForeignCurrentBalanceInLocalCurrency() {
        return foreignCurrentBalanceInLocalCurrency;
    }

    /**
     * Getter name isSso makes Jackson derive the property sso, while the field's own key is isSso.
     */
    public boolean isSso() {
        return isSso;
    }

    /**
     * Returns 0 both for a missing key and for an explicit 0.
     */
    public int getSsoType() {
        return ssoType;
    }

    public String getClosedDate() {
        return closedDate;
    }

    public boolean isInvestmentBalance() {
        return isInvestmentBalance;
    }

    public boolean isThirdPartyAccount() {
        return isThirdPartyAccount;
    }

    public int getAccountStatusType() {
        return accountStatusType;
    }

    public boolean isViewAccountDetailedInformation() {
        return viewAccountDetailedInformation;
    }

    /**
     * Returns 0 when absent; nothing here checks the value against any header text.
     */
    public int getMaxHeaderLength() {
        return maxHeaderLength;
    }

    public boolean isValidForTransactionHistory() {
        return validForTransactionHistory;
    }

    public boolean isValidForTransactionSearch() {
        return validForTransactionSearch;
    }

    public boolean isValidForAccountDetail() {
        return validForAccountDetail;
    }

    public boolean isVerifyOnlineInvestingLink() {
        return isVerifyOnlineInvestingLink;
    }

    /**
     * Returns the list itself, not a copy, so adding or removing items through it changes this
     * Account; null if never set.
     */
    public List<FlyoutItem> getFlyoutItems() {
        return flyoutItems;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductGroup() {
        return productGroup;
    }

    public String getProductFamily() {
        return productFamily;
    }

    public int getProductSystem() {
        return productSystem;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public boolean isExternalAccount() {
        return isExternalAccount;
    }

    public String getInstitution() {
        return institution;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public boolean isOffHost() {
        return isOffHost;
    }

    public boolean isValidForRealTimeCurrentBalance() {
        return validForRealTimeCurrentBalance;
    }

    public boolean isValidForAvailableBalance() {
        return validForAvailableBalance;
    }

    public boolean isMoneyValue() {
        return isMoneyValue;
    }

    public boolean isBtSuperForLife() {
        return isBtSuperForLife;
    }

    public boolean isBtPanorama() {
        return isBtPanorama;
    }

    public boolean isBtPanoramaSuper() {
        return isBtPanoramaSuper;
    }

    public boolean isGCC() {
        return isGCC;
    }

    public String getgCCAsAtDate() {
        return gCCAsAtDate;
    }

    /**
     * Separate from getAccountStatusType() and getStatus(); each returns its own int.
     */
    public int getAccountStatus() {
        return accountStatus;
    }

    public boolean isHasViewAccountDetailedInformationEntitlement() {
        return hasViewAccountDetailedInformationEntitlement;
    }

    public boolean isCanCreatePayAnyonePayment() {
        return canCreatePayAnyonePayment;
    }

    public boolean isCanCreateX2P1Payment() {
        return canCreateX2P1Payment;
    }

    public boolean isCanCreateBPayPayment() {
        return canCreateBPayPayment;
    }

    public boolean isCanMakeTransferFunds() {
        return canMakeTransferFunds;
    }

    public boolean isValidForTransferFundsTo() {
        return validForTransferFundsTo;
    }

    public boolean isCanCreateInternationalPayment() {
        return canCreateInternationalPayment;
    }

    public boolean isCanCreateBankChequePayment() {
        return canCreateBankChequePayment;
    }

    public boolean isCanViewPropertyCentreLink() {
        return canViewPropertyCentreLink;
    }

    public boolean isCanViewTopupOfferLink() {
        return canViewTopupOfferLink;
    }

    public boolean isCanViewPropertyInformationLink() {
        return canViewPropertyInformationLink;
    }

    public boolean isOffsetAccount() {
        return isOffsetAccount;
    }

    /**
     * May be null while isOffsetAccount() is true, since the two are set separately.
     */
    public String getOffsetAccountNumber() {
        return offsetAccountNumber;
    }

    public boolean isCanSso() {
        return canSso;
    }

    /**
     * The setter name drops the is prefix, so Jackson derives verifyOnlineInvesting from it, while
     * the field's key is isVerifyOnlineInvesting.
     */
    public void setVerifyOnlineInvesting(boolean isVerifyOnlineInvesting) {
        this.isVerifyOnlineInvesting = isVerifyOnlineInvesting;
    }

    public void setDisplayNumber(String displayNumber) {
        this.displayNumber = displayNumber;
    }

    public void setMaskedDisplayName(String maskedDisplayName) {
        this.maskedDisplayName = maskedDisplayName;
    }

    public void setWarnings(String warnings) {
        this.warnings = warnings;
    }

    public void setDisplayAccountNumber(String displayAccountNumber) {
        this.displayAccountNumber = displayAccountNumber;
    }

    /**
     * Stores the flag only; no masking is applied to any string here.
     */
    public void setMasked(boolean isMasked) {
        this.isMasked = isMasked;
    }

    /**
     * The parameter name differs from the field, so no this. is needed to tell them apart.
     */
    public void setInArrears(boolean inArrears) {
        isInArrears = inArrears;
    }

    public void setRepaymentNotification(String repaymentNotification) {
        this.repaymentNotification = repaymentNotification;
    }

    public void setClosedDateForSorting(String closedDateForSorting) {
        this.closedDateForSorting = closedDateForSorting;
    }

    public void setStatusReasonCode(String statusReasonCode) {
        this.statusReasonCode = statusReasonCode;
    }

    /**
     * Does not check canHide before storing.
     */
    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setCanHide(boolean canHide) {
        this.canHide = canHide;
    }

    public void setEligibilities(Eligibilities eligibilities) {
        this.eligibilities = eligibilities;
    }

    /**
     * Accepts any int; there is no range check.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setrTN(String rTN) {
        this.rTN = rTN;
    }

    public void setAltitudePointsDetails(String altitudePointsDetails) {
        this.altitudePointsDetails = altitudePointsDetails;
    }

    public void setCreditCard(boolean creditCard) {
        isCreditCard = creditCard;
    }

    public void setMultipleSignAccount(boolean multipleSignAccount) {
        isMultipleSignAccount = multipleSignAccount;
    }

    public void setValidForStatementOfPosition(boolean validForStatementOfPosition) {
        isValidForStatementOfPosition = validForStatementOfPosition;
    }

    public void setValidForDownloadTransactions(boolean validForDownloadTransactions) {
        isValidForDownloadTransactions = validForDownloadTransactions;
    }

    public void setKidsSavingAccount(boolean kidsSavingAccount) {
        isKidsSavingAccount = kidsSavingAccount;
    }

    public void setLifeSavingAccount(boolean lifeSavingAccount) {
        isLifeSavingAccount = lifeSavingAccount;
    }

    public void setRestrictedState(boolean restrictedState) {
        this.restrictedState = restrictedState;
    }

    /**
     * Accepts null and any string; nothing here checks format or uniqueness.
     */
    public void setAccountGlobalId(String accountGlobalId) {
        this.accountGlobalId = accountGlobalId;
    }

    /**
     * Stored as a String, so leading zeros and separators in the number are kept as given.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Also a String, so leading zeros survive as given.
     */
    public void setBsb(String bsb) {
        this.bsb = bsb;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Keeps the passed reference, so later changes to that object show through
     * getAvailableBalance.
     */
    public void setAvailableBalance(AvailableBalance availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setCurrentBalance(CurrentBalance currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setForeignAvailableBalanceInLocalCurrency(ForeignAccountBalance foreignAvailableBalanceInLocalCurrency) {
        this.foreignAvailableBalanceInLocalCurrency = foreignAvailableBalanceInLocalCurrency;
    }

    public void setForeignCurrentBalanceInLocalCurrency(ForeignAccountBalance foreignCurrentBalanceInLocalCurrency) {
        this.foreignCurrentBalanceInLocalCurrency = foreignCurrentBalanceInLocalCurrency;
    }

    /**
     * Writes the same field the isSso key fills, so the later of the two assignments wins.
     */
    public void setSso(boolean sso) {
        isSso = sso;
    }

    /**
     * Any int is accepted, including 0, which is also what a missing key leaves.
     */
    public void setSsoType(int ssoType) {
        this.ssoType = ssoType;
    }

    public void setClosedDate(String closedDate) {
        this.closedDate = closedDate;
    }

    public void setInvestmentBalance(boolean investmentBalance) {
        isInvestmentBalance = investmentBalance;
    }

    public void setThirdPartyAccount(boolean thirdPartyAccount) {
        isThirdPartyAccount = thirdPartyAccount;
    }

    public void setAccountStatusType(int accountStatusType) {
        this.accountStatusType = accountStatusType;
    }

    public void setViewAccountDetailedInformation(boolean viewAccountDetailedInformation) {
        this.viewAccountDetailedInformation = viewAccountDetailedInformation;
    }

    /**
     * Accepts negative values too; nothing here validates the length.
     */
    public void setMaxHeaderLength(int maxHeaderLength) {
        this.maxHeaderLength = maxHeaderLength;
    }

    public void setValidForTransactionHistory(boolean validForTransactionHistory) {
        this.validForTransactionHistory = validForTransactionHistory;
    }

    public void setValidForTransactionSearch(boolean validForTransactionSearch) {
        this.validForTransactionSearch = validForTransactionSearch;
    }

    public void setValidForAccountDetail(boolean validForAccountDetail) {
        this.validForAccountDetail = validForAccountDetail;
    }

    public void setVerifyOnlineInvestingLink(boolean verifyOnlineInvestingLink) {
        isVerifyOnlineInvestingLink = verifyOnlineInvestingLink;
    }

    /**
     * Stores the caller's list, not a copy; passing null clears it.
     */
    public void setFlyoutItems(List<FlyoutItem> flyoutItems) {
        this.flyoutItems = flyoutItems;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductGroup(int productGroup) {
        this.productGroup = productGroup;
    }

    public void setProductFamily(String productFamily) {
        this.productFamily = productFamily;
    }

    public void setProductSystem(int productSystem) {
        this.productSystem = productSystem;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setExternalAccount(boolean externalAccount) {
        isExternalAccount = externalAccount;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public void setOffHost(boolean offHost) {
        isOffHost = offHost;
    }

    public void setValidForRealTimeCurrentBalance(boolean validForRealTimeCurrentBalance) {
        this.validForRealTimeCurrentBalance = validForRealTimeCurrentBalance;
    }

    public void setValidForAvailableBalance(boolean validForAvailableBalance) {
        this.validForAvailableBalance = validForAvailableBalance;
    }

    public void setMoneyValue(boolean moneyValue) {
        isMoneyValue = moneyValue;
    }

    public void setBtSuperForLife(boolean btSuperForLife) {
        isBtSuperForLife = btSuperForLife;
    }

    public void setBtPanorama(boolean btPanorama) {
        isBtPanorama = btPanorama;
    }

    public void setBtPanoramaSuper(boolean btPanoramaSuper) {
        isBtPanoramaSuper = btPanoramaSuper;
    }

    public void setWoi(boolean woi) {
        isWoi = woi;
    }

    public void setGCC(boolean GCC) {
        isGCC = GCC;
    }

    public void setBtCashManagementAccount(boolean btCashManagementAccount) {
        isBtCashManagementAccount = btCashManagementAccount;
    }

    public void setgCCAsAtDate(String gCCAsAtDate) {
        this.gCCAsAtDate = gCCAsAtDate;
    }

    /**
     * Independent of setAccountStatusType and setStatus; none updates the others.
     */
    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setHasViewAccountDetailedInformationEntitlement(boolean hasViewAccountDetailedInformationEntitlement) {
        this.hasViewAccountDetailedInformationEntitlement = hasViewAccountDetailedInformationEntitlement;
    }

    public void setCanCreatePayAnyonePayment(boolean canCreatePayAnyonePayment) {
        this.canCreatePayAnyonePayment = canCreatePayAnyonePayment;
    }

    public void setCanCreateX2P1Payment(boolean canCreateX2P1Payment) {
        this.canCreateX2P1Payment = canCreateX2P1Payment;
    }

    public void setCanCreateBPayPayment(boolean canCreateBPayPayment) {
        this.canCreateBPayPayment = canCreateBPayPayment;
    }

    public void setCanMakeTransferFunds(boolean canMakeTransferFunds) {
        this.canMakeTransferFunds = canMakeTransferFunds;
    }

    public void setValidForTransferFundsTo(boolean validForTransferFundsTo) {
        this.validForTransferFundsTo = validForTransferFundsTo;
    }

    public void setCanCreateInternationalPayment(boolean canCreateInternationalPayment) {
        this.canCreateInternationalPayment = canCreateInternationalPayment;
    }

    public void setCanCreateBankChequePayment(boolean canCreateBankChequePayment) {
        this.canCreateBankChequePayment = canCreateBankChequePayment;
    }

    public void setCanViewPropertyCentreLink(boolean canViewPropertyCentreLink) {
        this.canViewPropertyCentreLink = canViewPropertyCentreLink;
    }

    public void setCanViewTopupOfferLink(boolean canViewTopupOfferLink) {
        this.canViewTopupOfferLink = canViewTopupOfferLink;
    }

    public void setCanViewPropertyInformationLink(boolean canViewPropertyInformationLink) {
        this.canViewPropertyInformationLink = canViewPropertyInformationLink;
    }

    /**
     * Does not touch offsetAccountNumber, which needs its own setter call.
     */
    public void setOffsetAccount(boolean offsetAccount) {
        isOffsetAccount = offsetAccount;
    }

    public void setOffsetAccountNumber(String offsetAccountNumber) {
        this.offsetAccountNumber = offsetAccountNumber;
    }

    /**
     * Independent of setSso; canSso and isSso are separate fields.
     */
    public void setCanSso(boolean canSso) {
        this.canSso = canSso;
    }

}
