/*
 * Handles the buttons of the maximum-attempts dialog that LogonErrorHandler builds for
 * INVALID_CREDENTIALS_MAX_ATTEMPT_REACHED. The positive "reset password" button opens the
 * forgotten-password URL and records the reset analytics action. Both buttons end by closing a
 * fingerprint-only logon activity through finishIfFingerprintOnly.
 */
package app.core;

import android.app.Activity;

import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.config.EnvironmentConfig;

public final class MaxAttemptsAction extends SimpleDialogButtonListener {
    private BaseAppCompatActivity activity;
    private LogonErrorHandler errorHandler;

    MaxAttemptsAction(BaseAppCompatActivity activity, LogonErrorHandler errorHandler) {
        this.activity = activity;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void onPositiveButtonClick() {
        Activity hostActivity = this.activity;
        DebugLog.checkParameterIsNotNull(hostActivity, "");
        ActivityUtils.openUrl(hostActivity, EnvironmentConfig.getURL("kFForgottenPwdURL"));
        AnalyticKey.trackAction(AnalyticKey.STG_MAXIMUM_LOGON_ATTEMPTS_RESET_PASSWORD);
        LogonErrorHandler.finishIfFingerprintOnly(this.activity);
    }

    @Override
    public final void onNegativeButtonClick() {
        LogonErrorHandler.finishIfFingerprintOnly(this.activity);
    }
}
