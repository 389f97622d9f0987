/*
 * Post-logon step for the QUICK_LOGON_SETUP logon type that completes the quick logon option
 * chosen in the request data. For BIOMETRIC_PIN it hands the request to LogonSetupActivity and
 * finishes the current activity. For SECURITY_NUMBER or INTERNET_PASSWORD it first deregisters
 * credentials and then registers the chosen one for mobile, returning a success or failure message
 * through QuickLogonUtil. Any other item only logs a warning. The context must be the running
 * BaseAppCompatActivity, because the listeners use it for strings, its intent and the result.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.CredentialType;
import com.dorrifen.banking.session.stg.constant.LogonType;
import com.dorrifen.banking.session.stg.constant.RegistrationType;

import org.bom.bank.R;
import org.qualaro.bank.logon.activity.LogonSetupActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.logon.model.QuickLogonSettingsItem;

public final class QuickLogonSetupHandler extends AbstractPostLoginHandler {

    private static final String logTag = "QuickLogonSetupPostLogonHandler";

    @Override
    public boolean handlesLogonType(LogonType logonType) {
        // Only QUICK_LOGON_SETUP matches. Calling equals on the constant means a null logon type
        // returns false.
        return LogonType.QUICK_LOGON_SETUP.equals(logonType);
    }

    @Override
    public void onLogonComplete(final Context context, LogonRequestData requestData, String sessionId) {
        final QuickLogonSettingsItem settingsItem = requestData.getQuickLogonSettingsItem();
        if (settingsItem == null) {
            // Nothing to do here
            return;
        }

        // The context must be a BaseAppCompatActivity; any other Context throws ClassCastException here.
        final BaseAppCompatActivity activity = (BaseAppCompatActivity) context;

        // The current activity is finished right after the request is handed to
        // LogonSetupActivity.startForwardingResult.
        if (QuickLogonSettingsItem.BIOMETRIC_PIN.equals(settingsItem)) {
            LogonSetupActivity.startForwardingResult(activity, requestData);
            activity.finish();
        } else if (QuickLogonSettingsItem.SECURITY_NUMBER.equals(settingsItem)) {
            // Final so the anonymous listener can capture it. It fixes both the credential that
            // gets registered and the label chosen in onError.
            final CredentialType credentialType = CredentialType.SECURITY_NUMBER;
            // Deregistration runs first, and registration starts only from onDeregister. The same
            // listener is passed on, so the register outcome also arrives in onRegister or
            // onError.
            LogonPolicy.deregisterCredentials(new QuickLogonListener() {

                @Override
                public void onDeregister() {
                    // Register the chosen credential for mobile
                    LogonPolicy.registerCredentials(activity, credentialType, RegistrationType.MOBILE, this);
                }

                @Override
                public void onRegister() {
                    // The success text inserts the label from QuickLogonUtil.getLogonOptionLabel
                    // into ql_setup_successful_message.
                    String successMessage = activity.getString(R.string.ql_setup_successful_message,
                            activity.getString(QuickLogonUtil.getLogonOptionLabel(activity)));

                    // The settings item is read again from the activity's intent through
                    // LogonPolicy.getRequestData, not from the requestData parameter, so the
                    // result reports whatever item that intent carries.
                    QuickLogonUtil.returnSettingsResult(
                            activity,
                            LogonPolicy.getRequestData(activity.getIntent()).getQuickLogonSettingsItem(),
                            successMessage,
                            null,
                            Activity.RESULT_OK
                            );
                }

                @Override
                public void onError(SBGError error) {
                    String method;
                    // In this branch credentialType is always SECURITY_NUMBER, so the failure
                    // message always names the security number.
                    if (CredentialType.SECURITY_NUMBER.equals(credentialType)) {
                        method = activity.getString(R.string.security_number);
                    } else {
                        method = activity.getString(R.string.password);
                    }
                    String errorMessage =
                            activity.getString(R.string.ql_fingerprint_setup_silver_fuel_failure_message, method);

                    // Failure returns RESULT_CANCELED with the SBGError attached, whereas success
                    // passes a null error and RESULT_OK.
                    QuickLogonUtil.returnSettingsResult(
                            activity,
                            LogonPolicy.getRequestData(activity.getIntent()).getQuickLogonSettingsItem(),
                            errorMessage,
                            error,
                            Activity.RESULT_CANCELED
                            );
                }

                @Override
                public Object provide() {
                    return activity;
                }
            });
        } else if (QuickLogonSettingsItem.INTERNET_PASSWORD.equals(settingsItem)) {
            // Same deregister-then-register flow as the security number branch, with the internet
            // password as the credential.
            final CredentialType credentialType = CredentialType.INTERNET_PASSWORD;
            LogonPolicy.deregisterCredentials(new QuickLogonListener() {

                @Override
                public void onDeregister() {
                    // Register the chosen credential for mobile
                    LogonPolicy.registerCredentials(activity, credentialType, RegistrationType.MOBILE, this);
                }

                @Override
                public void onRegister() {
                    String successMessage = activity.getString(R.string.ql_setup_successful_message,
                            activity.getString(QuickLogonUtil.getLogonOptionLabel(activity)));

                    QuickLogonUtil.returnSettingsResult(
                            activity,
                            LogonPolicy.getRequestData(activity.getIntent()).getQuickLogonSettingsItem(),
                            successMessage,
                            null,
                            Activity.RESULT_OK
                            );
                }

                @Override
                public void onError(SBGError error) {
                    String method;
                    // Here credentialType is always INTERNET_PASSWORD, so the else branch supplies
                    // the password label.
                    if (CredentialType.SECURITY_NUMBER.equals(credentialType)) {
                        method = activity.getString(R.string.security_number);
                    } else {
                        method = activity.getString(R.string.password);
                    }
                    String errorMessage =
                            activity.getString(R.string.ql_fingerprint_setup_silver_fuel_failure_message, method);

                    QuickLogonUtil.returnSettingsResult(
                            activity,
                            LogonPolicy.getRequestData(activity.getIntent()).getQuickLogonSettingsItem(),
                            errorMessage,
                            error,
                            Activity.RESULT_CANCELED
                            );
                }

                @Override
                public Object provide() {
                    return activity;
                }
            });
        } else {
            // An unsupported item only produces a warning. No result is returned to the activity
            // and it is not finished.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            Logger logger = LoggerHolder.logger;
            logger.warn(logTag, "Requested quick logon method does not seem to be one of the types can be served");
        }
    }
}
