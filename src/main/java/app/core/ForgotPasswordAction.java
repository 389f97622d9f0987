/*
 * Handles the buttons of the invalid-credentials dialog. The positive "try again" button only
 * closes a fingerprint-only logon activity. The negative "reset password" button opens the
 * forgotten-password URL, records the analytics action, and then closes the activity the same way.
 */
package app.core;

import android.app.Activity;

import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.config.EnvironmentConfig;

public final class ForgotPasswordAction extends SimpleDialogButtonListener {
    private BaseAppCompatActivity activity;
    private LogonErrorHandler errorHandler;

    ForgotPasswordAction(BaseAppCompatActivity activity, LogonErrorHandler errorHandler) {
        this.activity = activity;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onPositiveButtonClick() {
        LogonErrorHandler.finishIfFingerprintOnly(this.activity);
    }

    @Override
    public final void onNegativeButtonClick() {
        Activity hostActivity = this.activity;
        DebugLog.checkParameterIsNotNull(hostActivity, "");
        ActivityUtils.openUrl(hostActivity, EnvironmentConfig.getURL("kFForgottenPwdURL"));
        AnalyticKey.trackAction(AnalyticKey.STG_LOGON_DETAILS_INCORRECT_RESET_PASSWORD);
        LogonErrorHandler.finishIfFingerprintOnly(this.activity);
    }
}
