/*
 * Names three logon failure causes, each with a fixed dotted string that getReason returns;
 * SimplifiedLogonTracker.cancelTransaction accepts one but only stops the active transaction.
 */
package org.cyranor.splunkreporter;

public enum SimplifiedLogonReason {
    ON_RECEIVED_SSL_ERROR("MobileBankingV3Activity.onViewCreate.mBWebView.onReceivedSslError"),
    ON_RECEIVED_ERROR("MobileBankingV3Activity.onViewCreate.mBWebView.onReceivedError"),
    GENERAL_FAILURE("LogonActivity.SessionListener.onSessionFailed");

    private final String reason;

    SimplifiedLogonReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
