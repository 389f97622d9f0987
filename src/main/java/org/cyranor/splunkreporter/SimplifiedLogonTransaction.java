package org.cyranor.splunkreporter;

/**
 * Used to track specific actions related to simplified logon
 */
public enum SimplifiedLogonTransaction {
    /**
     * These strings are the names passed to AnalyticsTracker.startTransaction, so changing one
     * changes the name that is reported.
     */
    FULL_CREDENTIAL("FullCredentialsLogonFragment logonWithFullInfo"),
    PASSWORD("SLSimplifiedLogonManager logonWithPassword"),
    SECURITY_NUMBER("SLSimplifiedLogonManager logonWithSecurityNumber"),
    FINGERPRINT("FingerPrintLogin"),
    AUTH_CLEAR("Reset Credentials"),
    DEVICE_CHECK("DeviceCheck");

    // Transaction name that defines the name assigned to able to track the operation
    private final String transactionName;

    SimplifiedLogonTransaction(String transactionName) {
        this.transactionName = transactionName;
    }

    public String getTransactionName() {
        return transactionName;
    }

}
