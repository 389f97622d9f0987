/*
 * Maps each cause of a simplified-logon logoff to a fixed dotted string in the form Class.method,
 * which getReason returns. Each constant carries exactly one string, set in the constructor and
 * never changed.
 */
package org.cyranor.splunkreporter;

public enum SimplifiedLogoffReason {
    IS_ROOTED("SSApi.removeSSISetupIfRooted"),
    DEREGISTER_EXISTING("LogonPolicy.deregister_existing_user"),
    DEREGISTER("LogonPolicy.deregister"),
    DEREGISTER_REGISTER("LogonPolicy.deregister_before_registration"),
    MIGRATION_ERROR("LogonPolicy.handleMigrationFailure"),
    POST_DEREGISTER_CLEANUP("QuickLogonSettingsFragment.doPostDeRegistrationCleanup"),
    NOT_SUPPORTED("QuickLogonSettingsFragment.showAvailableQuickLogonMethods_not_supported"),
    DEBUG_CLEAR("Debug.clearCRedentials"),

    TOKEN_ERROR("CompassAuthErrorHandler.handleTokenError"),
    BIOMETRIC_CHANGE("LogonActivity.onViewActivityResult"),
    FINGERPRINT_LOST("LogonActivity.showFPLostError"),
    DEVICE_NOT_TRUSTED("LogonActivity.beginDeviceNotTrustedError"),
    DEVICE_NOT_TRUSTED_LOGON("LogonActivity.showDeviceNotSecureError"),
    CLEAR_CREDENTIALS("MoreFragment.caseClearCredentials"),
    CHANGE_ENVIRIONMENT("EnvironmentSelectionActivity.clearData"),

    NOTIFICATION_SETUP_DEVICE_LOCK_ERROR("NotificationsHistoryFragment.fetchNotificationsHistory"),
    ;

    /**
     * Reports use this string rather than the constant's name, so renaming a constant leaves the
     * reported value unchanged, while editing the string changes it.
     */
    private final String reason;

    SimplifiedLogoffReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
