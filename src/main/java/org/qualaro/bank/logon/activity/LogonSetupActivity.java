/*
 * Runs the quick logon setup flow. initContent picks the first fragment from the intent's quick
 * logon settings, device trust and biometric availability. navigateTo swaps fragments under one
 * tag, and currentFragment reads that tag. When a credential type is chosen through
 * setCredentialType, the activity records it, tracks the choice, shows progress and asks
 * LogonPolicy to register credentials, passing itself. onRegister and onError then do one of two
 * things: when the intent carries settings, they return a settings result; otherwise they continue
 * through navigateNext. navigateNext maps the credential type to a LogonStep and gives the request
 * data to the post-logon handler for that logon type.
 */
package org.qualaro.bank.logon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.CredentialType;
import com.dorrifen.banking.session.stg.constant.LogonType;
import com.dorrifen.banking.session.stg.constant.RegistrationType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.ActionBar;
import app.core.AbstractPostLoginHandler;
import app.core.BaseAppCompatActivity;
import app.core.BaseFragment2;
import app.core.CredentialView;
import app.core.DebouncedClickListener2;
import app.core.DeviceInfo;
import app.core.FingerprintPolicy;
import app.core.InstanceProvider;
import app.core.LogonPolicy;
import app.core.LogonRouter;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.Notifiable;
import app.core.QuickLogonListener;
import app.core.QuickLogonUtil;
import app.core.SimpleDialogButtonListener;
import app.core.SsiApi;
import app.core.WebViewUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.logon.constant.ChangeLogonOption;
import org.qualaro.bank.logon.constant.LogonStep;
import org.qualaro.bank.logon.fragment.BiometricConfirmFragment;
import org.qualaro.bank.logon.fragment.BiometricLogonSetupFragment;
import org.qualaro.bank.logon.fragment.SecurityLogonSetupFragment;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.logon.model.QuickLogonSettingsItem;

/**
 * Provides quick logon setup screens.
 */
public class LogonSetupActivity extends BaseAppCompatActivity implements CredentialView, QuickLogonListener, InstanceProvider {

    private static final String TAG = "LogonSetupActivity";

    /**
     * Set by setCredentialType just before registration and read by navigateNext when the setup
     * was not skipped. It must be set by then, because a switch on a null enum throws
     * NullPointerException.
     */
    private CredentialType credentialType;

    /**
     * Starts a new {@link LogonSetupActivity}, forwarding its result to the caller's original requester.
     */
    public static void startForwardingResult(Activity activity, Serializable... data) {
        Intent intent = createIntent(activity, data);
        // With FLAG_ACTIVITY_FORWARD_RESULT, the result this new activity sets goes to whoever
        // started the calling activity for a result, not to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }

    /**
     * Starts a new {@link LogonSetupActivity} with the supplied extras.
     */
    public static void start(Activity activity, Serializable... data) {
        activity.startActivity(createIntent(activity, data));
    }

    private static Intent createIntent(Activity activity, Serializable... data) {
        final Intent intent = new Intent(activity, LogonSetupActivity.class);
        // Each non-null extra is keyed by its runtime class name, so two extras of the same class
        // share one key and the later one wins. Null entries are skipped.
        for (Serializable aData : data) {
            if (aData != null) {
                intent.putExtra(aData.getClass().getName(), aData);
            }
        }
        return intent;
    }



    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logon_setup);

        final QuickLogonSettingsItem settings = LogonPolicy.getQuickLogonSettings(getIntent());
        // The fingerprint setup type is checked first, so it reaches BiometricConfirmFragment
        // without the trust check. An untrusted device gets only an error and no fragment.
        if (QuickLogonSettingsItem.isSetupTypeFingerprint(settings)) {
            navigateTo(BiometricConfirmFragment.class);
        } else if (!DeviceInfo.isDeviceTrusted()) {
            onError(GenericError.NOT_TRUSTED_DEVICE_ERROR);
        } else if (FingerprintPolicy.isBiometricEnabled(this)) {
            navigateTo(BiometricLogonSetupFragment.class);
        } else {
            navigateTo(SecurityLogonSetupFragment.class);
        }
        // Finishes this activity when the registered receiver notifies its listeners.
        registerAkamaiReceiver(new Notifiable() {
            @Override
            public final void notifyListeners() {
                LogonSetupActivity.this.finish();
            }
        });
    }

    @Override
    public final void configureToolbar(boolean hasBackButton) {
        super.configureToolbar(hasBackButton);
        setTitle(R.string.quick_logon);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final QuickLogonSettingsItem settings = LogonPolicy.getQuickLogonSettings(getIntent());
        boolean noSettings = settings == null;
        // The Skip button appears only when the intent has no quick logon settings. Skipping sets
        // the default logon option and calls navigateNext with skipped true, so the post-logon
        // handler gets a null step.
        if (noSettings) {
            final Button button = (Button) toolbar.findViewById(R.id.action_btn);
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.skip);
            WebViewUtils.setOnClickListener(button, new DebouncedClickListener2() {

                @Override
                public final void onDebouncedClick(View v) {
                    LogonPolicy.updateLogonOption(ChangeLogonOption.DEFAULT);
                    LogonSetupActivity.this.navigateNext(true, null);
                }
            });
        }
    }

    @Override
    public final boolean onBackHandled() {
        final QuickLogonSettingsItem settings = LogonPolicy.getQuickLogonSettings(getIntent());
        // When settings are present, back returns a cancelled settings result. Without settings,
        // back only acts on BiometricConfirmFragment, which it replaces with
        // BiometricLogonSetupFragment; on other fragments back does nothing. In every case the
        // press counts as handled.
        if (settings != null) {
            QuickLogonUtil.returnSettingsResult(this, LogonPolicy.getQuickLogonSettings(getIntent()), null, null, Activity.RESULT_CANCELED);
        } else {
            final BaseFragment2 fragment = currentFragment();
            if (fragment instanceof BiometricConfirmFragment) {
                navigateTo(BiometricLogonSetupFragment.class);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is shown only while BiometricConfirmFragment is displayed (see navigateTo).
        // Without settings, it goes back to the biometric setup fragment; with settings, it
        // returns a cancelled result.
        if (android.R.id.home == item.getItemId()) {
            final QuickLogonSettingsItem settings = LogonPolicy.getQuickLogonSettings(getIntent());
            if (settings == null) {
                navigateTo(BiometricLogonSetupFragment.class);
            } else {
                QuickLogonUtil.returnSettingsResult(this, LogonPolicy.getQuickLogonSettings(getIntent()), null, null, Activity.RESULT_CANCELED);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Navigates to the supplied fragment.
     *
     * @param fragment The fragment that should be navigated to.
     */
    @Override
    public final void navigateTo(Class<? extends BaseFragment2> fragment) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enables the up arrow for the confirm fragment only.
            actionBar.setDisplayHomeAsUpEnabled(fragment == BiometricConfirmFragment.class);
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        try {
            // The fixed tag lets currentFragment find whichever fragment was placed last.
            transaction.replace(R.id.content_view, Fragment.instantiate(this, fragment.getName()), "current_logon_tag");
            transaction.commit();
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, e);
        }
    }

    private BaseFragment2 currentFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            // Returns null when no fragment has the tag or the lookup fails.
            return (BaseFragment2) fragmentManager.findFragmentByTag("current_logon_tag");
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, e);
        }
        return null;
    }

    @Override
    public final void onRegister() {
        // Posts a ProgressUpdater with false to the UI thread, the counterpart of the true one
        // posted in setCredentialType.
        runOnUiThread(new ProgressUpdater(this, false, null));
        final QuickLogonSettingsItem settings = LogonPolicy.getQuickLogonSettings(getIntent());
        if (settings != null) {
            // The success message includes the label of the current logon option.
            final String message = getString(R.string.ql_setup_successful_message, getString(QuickLogonUtil.getLogonOptionLabel(this)));
            QuickLogonUtil.returnSettingsResult(this, LogonPolicy.getQuickLogonSettings(getIntent()), message, null, Activity.RESULT_OK);
        } else {
            navigateNext(false, null);
        }
    }

    @Override
    public final void onDeregister() {
        // not used.
    }

    /**
     * Continues the logon flow with the step matching the selected credential type.
     *
     * @param skipped whether the setup was skipped
     * @param error   the error that occurred, if any
     */
    void navigateNext(boolean skipped, SBGError error) {

        // The step stays null when the setup was skipped or the credential type is not matched,
        // and that null is passed on to runPostLogonHandler.
        LogonStep step = null;
        if (!skipped) {
            switch (credentialType) {
                case SECURITY_NUMBER:
                    step = LogonStep.SECURITY_NUMBER;
                    break;
                case INTERNET_PASSWORD:
                    step = LogonStep.INTERNET_PASSWORD;
                    break;
                case FINGERPRINT_PIN:
                case FINGERPRINT_PASSWORD:
                    // For both fingerprint types, SILVER_FUEL_ERROR gives FINGERPRINT_ERROR. Any
                    // other error, including null, gives FINGERPRINT_SUCCESS, because equals(null)
                    // is false.
                    step = GenericError.SILVER_FUEL_ERROR.equals(error) ? LogonStep.FINGERPRINT_ERROR : LogonStep.FINGERPRINT_SUCCESS;
                    break;
                default:
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "Invalid credential type");
                    break;
            }
        }
        runPostLogonHandler(step);
    }

    /**
     * Runs the post logon handler for the requested logon type.
     *
     * @param step the logon step, may be null
     */
    private void runPostLogonHandler(final LogonStep step) {
        // Copies the request data from the intent and adds the step.
        final LogonRequestData data = new LogonRequestData.Builder(LogonPolicy.getRequestData(getIntent()))
                .logonStep(step)
                .build();
        // The handler is chosen by logon type. When none is found, only a warning is logged and
        // the credentials are kept.
        final AbstractPostLoginHandler handler = LogonRouter.routeFor(data.getLogonType());
        if (handler != null) {
            handler.onLogonComplete(this, data, LogonPolicy.getStoredSessionId());
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "No post logon handler found for the given logon type.");
        }
        // The credentials a logon kept for this step go once it has ended or been skipped and the logon is
        // routed; a QUICK_LOGON_SETUP logon's stay, as at the logon itself.
        if (handler != null && data.getLogonType() != LogonType.QUICK_LOGON_SETUP) {
            LogonPolicy.recycleCredentials();
        }
    }

    @Override
    public final void onError(SBGError error) {
        // Progress is posted off first, whichever branch follows.
        runOnUiThread(new ProgressUpdater(this, false, null));
        // Errors that are not GenericError get no handling here.
        if (error instanceof GenericError) {
            GenericError e = (GenericError) error;
            if (GenericError.SILVER_FUEL_ERROR == e) {
                final QuickLogonSettingsItem settings = LogonPolicy.getQuickLogonSettings(getIntent());
                // With settings, the activity returns a cancelled result with the failure message.
                // Without settings, it continues unskipped with the error, which navigateNext
                // turns into FINGERPRINT_ERROR for fingerprint credential types.
                if (settings != null) {
                    final String message = getString(R.string.ql_fingerprint_setup_silver_fuel_failure_message, getString(R.string.fingerprint));
                    QuickLogonUtil.returnSettingsResult(this, LogonPolicy.getQuickLogonSettings(getIntent()), message, null, Activity.RESULT_CANCELED);
                } else {
                    navigateNext(false, error);
                }

            } else if (GenericError.DEVICE_NOT_SECURE_ERROR == e) {

                // Positive opens the system security settings and leaves this activity open.
                // Negative continues as if the setup were skipped.
                SsiApi.showErrorDialog(this, e, new SimpleDialogButtonListener() {
                    @Override
                    public final void onPositiveButtonClick() {
                        final Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                        LogonSetupActivity.this.startActivity(intent);
                    }

                    @Override
                    public final void onNegativeButtonClick() {
                        LogonSetupActivity.this.navigateNext(true, null);
                    }
                }, false);

            } else if (GenericError.NO_SECURE_HARDWARE_ERROR == e) {
                // The only button continues as if the setup were skipped.
                SsiApi.showErrorDialog(this, e, new SimpleDialogButtonListener() {
                    @Override
                    public final void onPositiveButtonClick() {
                        LogonSetupActivity.this.navigateNext(true, null);
                    }

                }, false);
            } else {
                // Every other GenericError, such as NO_INTERNET_CONNECTION from setCredentialType,
                // goes to the base class handler.
                super.handleError(error);
            }
        }
    }

    @Override
    public final Object provide() {
        // Supplies this activity itself as the provided instance.
        return this;
    }

    @Override
    public final void setCredentialType(CredentialType type) {
        // Track quick logon event
        if (NetworkCheck.isConnected(this)) {
            final Map<String, Object> analytics = new HashMap<>();
            final String eventName;
            // Maps the type to an analytics label. For example, FINGERPRINT_PASSWORD gives
            // "fingerprint", CANCEL gives "full credential", and any other type gives "not
            // defined".
            if (CredentialType.SECURITY_NUMBER.equals(type)) {
                eventName = "security number";
            } else if (CredentialType.INTERNET_PASSWORD.equals(type)) {
                eventName = "password";
            } else if (CredentialType.FINGERPRINT_PIN.equals(type) || CredentialType.FINGERPRINT_PASSWORD.equals(type)) {
                eventName = "fingerprint";
            } else if (CredentialType.CANCEL.equals(type)) {
                eventName = "full credential";
            } else {
                eventName = "not defined";
            }
            analytics.put("${kloginmethod}", eventName);
            AnalyticKey.trackAction(AnalyticKey.CHOOSE_QUICK_LOGON_ACTION, analytics);
            runOnUiThread(new ProgressUpdater(LogonSetupActivity.this, true, null));
            // Stored before registering because onRegister and onError call navigateNext, which
            // reads it.
            credentialType = type;
            // Passes this activity both as the context and as the listener that later receives
            // onRegister or onError.
            LogonPolicy.registerCredentials(this, type, RegistrationType.MOBILE, this);
        } else {
            onError(GenericError.NO_INTERNET_CONNECTION);
        }
    }
}
