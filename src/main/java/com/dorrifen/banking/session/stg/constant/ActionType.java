package com.dorrifen.banking.session.stg.constant;

/**
 * App action names do not have to be unique. MY_DETAILS and UPDATE_CONTACT_DETAILS both give
 * "updateContact", so a lookup by name cannot tell them apart. Letter case also differs between
 * names, for example "GetCash".
 */
public enum ActionType {
    /**
     * GetCash
     */
    GET_CASH("GetCash"),
    /**
     * transferAndPay
     */
    TRANSFER_AND_PAY("transferAndPay"),
    /**
     * updateContact
     */
    UPDATE_CONTACT_DETAILS("updateContact"),
    /**
     * changeSecuNum
     */
    CHANGE_SECURITY_NUMBER("changeSecuNum"),
    /**
     * changePwd
     */
    CHANGE_INTERNET_PASSWORD("changePwd"),
    /**
     * lockUnlockCard
     */
    LOCK_CARD("lockUnlockCard"),
    /**
     * activateCard
     */
    ACTIVATE_CARD("activateCard"),
    /**
     * changeCardPIN
     */
    CHANGE_CARD_PIN("changeCardPIN"),
    /**
     * travelOverseas
     */
    GOING_OVERSEAS("travelOverseas"),
    /**
     * My Details
     */
    MY_DETAILS("updateContact"),
    /**
     * More Services
     */
    VIEW_MORE_SERVICES("serviceMenu"),
    /**
     * Push Notification Setup
     */
    PUSH_NOTIFICATION_SETUP("smsEmailAlert"),
    /**
     * Expense Splitter
     */
    EXPENSE_SPLITTER("expenseSplitter"),
    /**
     * E-Statements
     */
    E_STATEMENTS("stopStmt"),
    /**
     * Proof of Balance
     */
    PROOF_OF_BALANCE("proofOfBalance"),
    /**
     * Change ATM EFTPOS Cash Limit
     */
    CHANGE_ATM_EFTPOS_CASH_LIMIT("atmEFTPOS");

    private String appAction;

    private ActionType(String appAction) {
        this.appAction = appAction;
    }

    /**
     * Get App Action
     * @return app action name
     */
    public final String getAppAction() {
        return this.appAction;
    }
}
