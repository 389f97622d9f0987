/*
 * Turns a logon failure into the matching user response. That response is one of: a generic error
 * handled by the activity, an error dialog, a two-button dialog with an action listener, or a jump
 * to another logon fragment. handleError dispatches first on the error's class and then, for
 * CompassAuthError, on its constant. Dialog runnables are posted to the main looper, so the caller
 * need not be on the UI thread. Dialog listeners in other classes call back into
 * finishIfFingerprintOnly, and the token cases share ErrorActions.handleTokenError with
 * TokenRetryAction.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.session.stg.constant.CredentialType;

import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.constant.ChangeLogonOption;
import org.qualaro.bank.logon.fragment.FullCredentialFragment;
import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.model.GenericError;
import org.cyranor.splunkreporter.SimplifiedLogoffReason;

public final class LogonErrorHandler {
    /**
     * Shared instance of the nested helper; the helper's work is done by its static method.
     */
    public static final ErrorActions helper = new ErrorActions((byte) 0);

    public static void handleError(SBGError error, BaseAppCompatActivity activity, boolean fpOnly, LogonErrorHandler errorHandler, LogonView logonView) {
        String parameterName = "";
        DebugLog.checkParameterIsNotNull(activity, parameterName);
        DebugLog.checkParameterIsNotNull(errorHandler, parameterName);
        DebugLog.checkParameterIsNotNull(logonView, parameterName);
        // An error of any other class, including null, falls through both branches, and nothing is
        // shown.
        if (error instanceof GenericError) {
            activity.handleErrorWith(error, fpOnly);
        } else if (error instanceof CompassAuthError) {
            CompassAuthError compassAuthError = (CompassAuthError) error;
            Runnable errorDialogRunnable;
            switch (compassAuthError) {
                case INVALID_SERVICE_NAME:
                case INVALID_INPUT_PARAMETERS:
                case SERVICE_CURRENTLY_UNAVAILABLE:
                case SYSTEM_ERROR:
                    // These four failures share one plain dialog with no button listener, showing
                    // the error's message under the unable-to-logon title.
                    errorDialogRunnable = new ErrorDialogRunnable(activity, activity, null, activity.getString(org.bom.bank.R.string.unable_to_logon), compassAuthError.getMessage());
                    new Handler(Looper.getMainLooper()).post(errorDialogRunnable);
                    return;
                case INVALID_USER_CREDENTIALS_ACCESS_SUSPENDED:
                    errorDialogRunnable = new ErrorDialogRunnable(activity, activity, null, activity.getString(org.bom.bank.R.string.unable_to_logon), compassAuthError.getMessage());
                    new Handler(Looper.getMainLooper()).post(errorDialogRunnable);
                    return;
                case INVALID_USER_CREDENTIALS_ACCESS_DISABLED:
                    // The OK and Call us buttons go to FraudBlockAction, whose Call us button
                    // dials the unblock number.
                    activity.showDialogOptions(org.bom.bank.R.string.unable_to_logon, compassAuthError.getMessage(), org.bom.bank.R.string.ok_dialog_btn, org.bom.bank.R.string.call_us, new FraudBlockAction(errorHandler, activity));
                    AnalyticKey.trackView(AnalyticKey.STG_LOGON_BLOCKED);
                    return;
                case INVALID_USER_CREDENTIALS:
                case QB_INVALID_USER_CREDENTIAL_ERROR:
                    // For a fingerprint-only logon, the error message is overwritten with the
                    // security-number-changed text. The dialog's positive button then opens
                    // UpdatePinFragment through UpdatePinAction.
                    if (fpOnly) {
                        compassAuthError.setMessage(activity.getString(org.bom.bank.R.string.security_number_changed_msg));
                        errorDialogRunnable = new ErrorDialogRunnable(activity, activity, new UpdatePinAction(logonView), activity.getString(org.bom.bank.R.string.unable_to_logon), compassAuthError.getMessage());
                        new Handler(Looper.getMainLooper()).post(errorDialogRunnable);
                        return;
                    }
                    errorDialogRunnable = new ErrorDialogRunnable(activity, activity, null, activity.getString(org.bom.bank.R.string.unable_to_logon), compassAuthError.getMessage());
                    new Handler(Looper.getMainLooper()).post(errorDialogRunnable);
                    return;
                case INVALID_TOKEN:
                    // Resets credentials to DEFAULT and navigates straight to
                    // FullCredentialFragment, with no dialog.
                    ErrorActions.handleTokenError(activity, logonView, compassAuthError, true);
                    return;
                case INVALID_CREDENTIALS_MAX_ATTEMPT_REACHED:
                    // Here the positive button is reset password and the negative is cancel, the
                    // reverse of the INVALID_CREDENTIALS dialog below.
                    activity.showDialogOptions(org.bom.bank.R.string.invalid_logon_details_max_attempt_title, compassAuthError.getMessage(), org.bom.bank.R.string.reset_password, org.bom.bank.R.string.cancel, new MaxAttemptsAction(activity, errorHandler));
                    AnalyticKey.trackView(AnalyticKey.STG_MAXIMUM_LOGON_ATTEMPTS);
                    return;
                case INVALID_CREDENTIALS:
                    activity.showDialogOptions(org.bom.bank.R.string.invalid_logon_details_title, compassAuthError.getMessage(), org.bom.bank.R.string.try_again, org.bom.bank.R.string.reset_password, new ForgotPasswordAction(activity, errorHandler));
                    AnalyticKey.trackView(AnalyticKey.STG_LOGON_DETAILS_INCORRECT);
                    return;
                case TOKEN_EXPIRED:
                    // Resets credentials to NONE and shows a dialog whose positive button then
                    // opens FullCredentialFragment.
                    ErrorActions.handleTokenError(activity, logonView, compassAuthError, false);
                    return;
                case SECURITY_NUMBER_CHANGED:
                    errorDialogRunnable = new ErrorDialogRunnable(activity, activity, new UpdatePinAction(logonView), activity.getString(org.bom.bank.R.string.unable_to_logon), compassAuthError.getMessage());
                    new Handler(Looper.getMainLooper()).post(errorDialogRunnable);
                    return;
                case QB_SIMPLIFIED_LOGON_TOKEN_EXPIRED_ERROR:
                case QB_INVALID_SIMPLIFIED_LOGON_TOKEN_ERROR:
                    String title = activity.getString(org.bom.bank.R.string.unable_to_logon);
                    // The error's own message is not used here; a fixed resource message is shown
                    // instead, and the positive button reruns handleTokenError with retry set to
                    // true.
                    String message = activity.getString(org.bom.bank.R.string.qb_logon_error_msg);
                    errorDialogRunnable = new ErrorDialogRunnable(activity, activity, new TokenRetryAction(activity, logonView, compassAuthError, true), title, message);
                    new Handler(Looper.getMainLooper()).post(errorDialogRunnable);
                    return;
                default:
                    // Any other CompassAuthError constant is reported as the generic Compass
                    // error.
                    activity.handleErrorWith(GenericError.GENERIC_COMPASS, fpOnly);
                    return;
            }
        }
    }

    /**
     * Finishes only when the activity is a LogonActivity and the stored credential type is a
     * fingerprint setup; otherwise the activity stays open.
     */
    public static final void finishIfFingerprintOnly(BaseAppCompatActivity activity) {
        if (activity instanceof LogonActivity && CredentialType.isSetupTypeFingerprint(LogonActions.Companion.readCredentialType())) {
            activity.finish();
        }
    }

    public static final class ErrorActions {
        public ErrorActions(byte marker) {
            this();
        }

        private ErrorActions() {
        }

        /**
         * With retry true, the credentials are reset to ChangeLogonOption.DEFAULT and the user is
         * sent to FullCredentialFragment at once. With retry false, they are reset to NONE and the
         * same navigation waits for the dialog's positive button. The reset always comes first,
         * before any navigation or dialog, and records TOKEN_ERROR as the logoff reason.
         */
        static void handleTokenError(final BaseAppCompatActivity activity, final LogonView logonView, final CompassAuthError compassAuthError, boolean retry) {
            LogonActions.Companion.resetCredentials(retry ? ChangeLogonOption.DEFAULT : ChangeLogonOption.NONE, SimplifiedLogoffReason.TOKEN_ERROR);
            if (retry) {
                logonView.navigateTo(FullCredentialFragment.class);
                return;
            }
            ErrorDialogRunnable errorDialogRunnable = new ErrorDialogRunnable(activity, activity, new SimpleDialogButtonListener() {
                @Override
                public final void onPositiveButtonClick() {
                    logonView.navigateTo(FullCredentialFragment.class);
                }
            }, activity.getString(org.bom.bank.R.string.unable_to_logon), compassAuthError.getMessage());
            new Handler(Looper.getMainLooper()).post(errorDialogRunnable);
        }
    }
}
