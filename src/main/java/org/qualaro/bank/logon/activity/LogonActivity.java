/*
 * Hosts the logon screens: it picks which credential fragment to show from the launch intent's
 * LogonRequestData and the stored credential type, then runs the session logon those fragments
 * start through logon(AccessNumber, AuthOperation). initContent shows the first fragment, may
 * request an onboarding ticket, stores a Base64 device-facts string and starts a fingerprint
 * request batch. A successful logon stores temporary or length data, then either runs the
 * post-logon handler chosen by LogonRouter or goes through onRegister; failures go to onError and
 * LogonErrorHandler. The current fragment, the onboarding ticket and two flags are shared across
 * these callbacks, and several paths rewrite the intent's request extra before later reads of it.
 */
package org.qualaro.bank.logon.activity;

import app.core.Logger;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.android.logon.util.AppSecurity;
import com.dorrifen.banking.android.wbc.trust.util.Keys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.session.base.AttributeConstants;
import com.dorrifen.banking.session.base.SessionException;
import com.dorrifen.banking.session.stg.constant.CredentialType;
import com.dorrifen.banking.session.stg.constant.LogonType;
import com.dorrifen.banking.session.stg.constant.RegistrationType;
import com.dorrifen.banking.session.stg.exception.CompassAuthenticationException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.core.AbstractPostLoginHandler;
import app.core.AccessNumber;
import app.core.AnalyticsTracker;
import app.core.AppInfo;
import app.core.AppVersionCookieUtil;
import app.core.AuthOperation;
import app.core.BaseAppCompatActivity;
import app.core.MeltaTecFeature;
import app.core.LogonCallback;
import app.core.CipherStore;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.AppInfoHolder;
import app.core.CredentialBytes;
import app.core.DebugLog;
import app.core.DeviceFingerprintCallback;
import app.core.DeviceInfo;
import app.core.EnvironmentUrls;
import app.core.ErrorDialogRunnable;
import app.core.FingerprintPolicy;
import app.core.InstanceProvider;
import app.core.LayoutController;
import app.core.LocationCheckRegistry;
import app.core.LoggerHolder;
import app.core.LogonErrorHandler;
import app.core.LogonPolicy;
import app.core.LogonRequestListener;
import app.core.LogonRouter;
import app.core.LogonView;
import app.core.MSiteDataTask;
import app.core.ParameterMap;
import app.core.PermissionUtils;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProgressUpdater;
import app.core.PushTokenListener;
import app.core.QuickLogonListener;
import app.core.ReportingErrorModel;
import app.core.RequestBatch;
import app.core.SessionOptions;
import app.core.SessionManager;
import app.core.SimpleDialogButtonListener;
import app.core.SsiApi;
import app.core.StringHelper;
import app.core.TempCredentials;
import app.core.ThrottleService;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.analytic.ViewTrackHelper;
import org.qualaro.bank.meltatec.MeltaTec;
import org.qualaro.bank.meltatec.MeltaTecContext;
import org.qualaro.bank.logon.constant.ChangeLogonOption;
import org.qualaro.bank.logon.fragment.AbstractLogonFragment;
import org.qualaro.bank.logon.fragment.BiometricLogonFragment;
import org.qualaro.bank.logon.fragment.FingerprintSilverFuelFragment;
import org.qualaro.bank.logon.fragment.FullCredentialFragment;
import org.qualaro.bank.logon.fragment.PasswordFragment;
import org.qualaro.bank.logon.fragment.PinFragment;
import org.qualaro.bank.logon.fragment.ProgressFragment;
import org.qualaro.bank.logon.fragment.UpdatePinFragment;
import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.onboarding.model.ThrottleRequest;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.cyranor.splunkreporter.SimplifiedLogoffReason;
import app.core.ApplicationBase2;
import app.core.Either;
import app.core.MigrationUseCase;
import app.core.ScreenModelProvider;
import kotlin.Unit;
import org.cyranor.splunkreporter.SimplifiedLogonReason;
import org.cyranor.splunkreporter.SimplifiedLogonTracker;

/**
 * Acts as the LogonView the fragments call back into, the QuickLogonListener for registration
 * results, and, through provide(), the InstanceProvider placed in each session's options.
 */
public class LogonActivity extends BaseAppCompatActivity implements LogonView, QuickLogonListener, InstanceProvider {
    private static final String TAG = "LogonActivity";
    /**
     * Chooses between the biometric and the SilverFuel fingerprint fragments, and a null value
     * stops onRegister from renewing registration; it is also passed to migrateLegacyLogon after a
     * successful logon.
     */
    public CipherStore logonHelper;
    /**
     * Set by navigateTo to the fragment it last created; instanceof checks on it drive the
     * onboarding ticket, the username text, onRegister routing, error display and tracking data.
     */
    AbstractLogonFragment currentFragment;

    /**
     * Filled asynchronously by the throttle callback in initContent; until the token arrives it
     * stays null, and logon then sends no onboardingTicket header.
     */
    String onboardingTicket;
    /**
     * Set by onLogonEnd before the biometric-settings activity opens so that onPauseHook does not
     * finish this screen; onResumeSetup clears it and shows full credentials.
     */
    private boolean returningFromBiometricSettings;

    /**
     * True only while the progress fragment waits for the trust check; onTrustCheckDone acts only
     * when it is set.
     */
    private boolean trustCheckPending;

    /**
     * The initial fragment must be shown first, because the onboarding and msite-skip check below
     * reads currentFragment.
     */
    @Override
    public final void initContent(Bundle savedInstanceState) {
        // The orientation is locked to portrait only below API 26; on newer releases it is left
        // unchanged here.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The base theme is applied only when fingerprint is not set up, and before setContentView
        // so the layout inflates with it.
        if (!LogonPolicy.isFingerprintSetup()) {
            setTheme(R.style.BaseAppTheme);
        }
        setContentView(R.layout.activity_logon);

        showInitialFragment();

        boolean isSkipMsiteRequest = (currentFragment instanceof FullCredentialFragment && currentFragment.allowsMsiteSkip());
        // The same condition gates the onboardingTicket header in logon, so the ticket is
        // only fetched for requests that would send it.
        if (!isSkipMsiteRequest && LogonPolicy.getRequestData(getIntent()).isOnBoardingFlow()) {
            // The static holders are filled from CommonsRegistry on first use; each read repeats
            // the null check so any path can run first.
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The ticket is requested only when the onboarding preference is true (true is also
            // the default for a missing key) and a network is available; otherwise
            // onboardingTicket stays null.
            if (PreferencesHolder.store.getBoolean(SBGSecurePreferenceConstants.KEY_SHOW_ON_BOARDING, true)
                    && NetworkCheck.isNetworkAvailable(this)) {
                ThrottleRequest tokenRequest = new ThrottleRequest("1.0", "onboardingticket");

                ThrottleService service = ServiceLocator.INSTANCE.lookup(ThrottleService.class);
                // When no ThrottleService is registered, no request is made and no ticket is ever
                // set.
                if (service != null) {
                    service.requestThrottle(this, tokenRequest, new PushTokenListener() {
                        @Override
                        public void onTokenReceived(String token) {
                            // Runs whenever the token arrives, which may be after the user has
                            // already submitted a logon.
                            onboardingTicket = token;
                        }
                    });
                }
            }
        }

        // device facts stored as the RSA custom factor
        {
            // Five values fill the five placeholders: session id and app version joined by a dot,
            // then three flags. For example, session "s1", version "7.0", not rooted, location
            // granted, phone denied gives
            // "AppVersion:s1.7.0/status:true/LOCATION_PERMS:true/PHONE_PERMS:false".
            Object[] objArr = new Object[5];
            if (AppInfoHolder.appInfo == null) {
                AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
            }
            objArr[0] = AppInfoHolder.appInfo.getSessionId();
            if (AppInfoHolder.appInfo == null) {
                AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
            }
            objArr[1] = AppInfoHolder.appInfo.getAppVersion();
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The rooted flag is negated, so status is true when the device is not marked rooted;
            // a missing key counts as not rooted.
            objArr[2] = !PreferencesHolder.store.getBoolean(Keys.PREF_IS_ROOTED, false);
            objArr[3] = PermissionUtils.hasLocation(this);
            objArr[4] = PermissionUtils.hasPhoneState(this);

            String formatted = String.format(
                    "AppVersion:%s.%s/status:%b/LOCATION_PERMS:%b/PHONE_PERMS:%b",
                    objArr
            );

            // NO_WRAP keeps the Base64 text on one line with no trailing newline, so it can be
            // stored and sent as a single value.
            String finalValue = Base64.encodeToString(formatted.getBytes(), Base64.NO_WRAP);
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_RSA_PRM_CUSTOM_FACT, finalValue);
        }

        // A batch holding one LogonRequestListener is built and handed to LocationCheckRegistry to
        // run off the calling flow.
        RequestBatch.RequestBatchBuilder batchBuilder = new RequestBatch.RequestBatchBuilder();
        batchBuilder.requests.add(new LogonRequestListener(this));
        LocationCheckRegistry.executeAsync(batchBuilder.build().requests, new DeviceFingerprintCallback(true));

        // The app-version cookies are written only when they are missing, scoped to the brand
        // domain from resources.
        if (!AppVersionCookieUtil.hasAppVersionCookie(this)) {
            Application app = getApplication();
            AppVersionCookieUtil.setAppVersionCookies(app, app.getString(R.string.BRAND_DOMAIN));
        }

        // Registers a receiver whose callback finishes this activity.
        registerAkamaiReceiver(() -> finish());
    }

    @Override
    public final void configureToolbar(boolean withHomeButtonEnabled) {
        // Always passes true, so the home button is enabled whatever the caller asked for.
        super.configureToolbar(true);
    }

    @Override
    public final void onTrustCheckDone() {
        // Clearing the flag first means a repeat notification, or one that arrives with no wait
        // pending, does nothing.
        if (this.trustCheckPending) {
            this.trustCheckPending = false;

            // hide progress bar
            runOnUiThread(new ProgressUpdater(this, false, null));

            // continue on to logon page.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(TAG, "@trustCheckCompleted before making call to showFragment()");
            // The fragment choice runs again; the trust-check status preference is read afresh, so
            // the outcome can differ from the first pass.
            showInitialFragment();
        }
    }

    /**
     * The checks run in a fixed priority order: a quick-logon settings item, fingerprint set up, a
     * required credential reset on an untrusted device, and finally the stored credential type.
     * Only the first matching branch runs.
     */
    private void showInitialFragment() {
        if (LogonPolicy.getRequestData(getIntent()).getQuickLogonSettingsItem() != null) {
            navigateTo(FullCredentialFragment.class);
        }
        else if (FingerprintPolicy.isFingerprintSetUp()) {
            // With fingerprint set up, full credentials are shown with the SSI setup switch
            // enabled, and an error dialog offers to reset credentials with the FINGERPRINT_LOST
            // reason.
            Map<String, String> additionalParams = new HashMap<>();
            additionalParams.put("isShowSSISetupSwitchEnabled", Boolean.toString(true));

            LogonRequestData requestData = new LogonRequestData.Builder()
                    .additionalParams(additionalParams)
                    .build();
            // Replaces the request the activity was started with, so later getRequestData reads
            // see only what this builder set.
            getIntent().putExtra(LogonRequestData.class.getName(), requestData);

            navigateTo(FullCredentialFragment.class);

            final String errMsg = getString(R.string.fp_lost_error_message);
            SimpleDialogButtonListener dialogButtonListener = new SimpleDialogButtonListener() {
                @Override
                public void onPositiveButtonClick() {
                    LogonPolicy.resetCredentials(
                            ChangeLogonOption.DEFAULT,
                            SimplifiedLogoffReason.FINGERPRINT_LOST
                    );
                }
            };

            ErrorDialogRunnable dialogRunnable = new ErrorDialogRunnable(LogonActivity.this, LogonActivity.this, dialogButtonListener, null, errMsg);
            // Posting to the main looper runs the dialog on the UI thread after the current work
            // returns, whatever thread called this.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(dialogRunnable);
        }
        else if (SsiApi.requiresCredentialReset() && !DeviceInfo.isDeviceTrusted()) {
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // Compared case-insensitively; a missing status reads as an empty string and takes the
            // waiting branch below.
            if (PreferencesHolder.store.getString(SBGSecurePreferenceConstants.KEY_TRUST_CHECK_STATUS, "").equalsIgnoreCase("trust_check_completed")) {

                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.info(TAG, "clearing the SSI");
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // The reset-on-upgrade key is removed before the untrusted-device handling resets
                // credentials.
                PreferencesHolder.store.remove(SBGSecurePreferenceConstants.KEY_RESET_CREDENTIALS_ON_UPGRADE);

                handleDeviceNotTrusted();

            } else {

                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.info(TAG, new StringBuilder("trust check not yet completed").append(" waiting for a broadcast from TrustCheckUpdater").toString());
                // The progress fragment stays up until onTrustCheckDone sees trustCheckPending and
                // runs this selection again.
                navigateTo(ProgressFragment.class);
                trustCheckPending = true;
                // show progress bar
                runOnUiThread(new ProgressUpdater(this, true, null));

            }
        }
        else  {
            // Only reached when none of the earlier conditions hold; the stored credential type
            // then picks the fragment.
            CredentialType credentialType = LogonPolicy.getCredentialType();

            switch (credentialType) {
                case INTERNET_PASSWORD:
                    navigateTo(PasswordFragment.class);
                    break;

                case SECURITY_NUMBER:
                    navigateTo(PinFragment.class);
                    break;

                case FINGERPRINT_PIN:
                case FINGERPRINT_PASSWORD:
                    // Both fingerprint types use the biometric fragment when logonHelper reports
                    // itself available, and the SilverFuel fragment otherwise.
                    if (logonHelper.isAvailable()) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.info(TAG, "BiometricLogonFragment");
                        navigateTo(BiometricLogonFragment.class);
                    } else {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.info(TAG, "FingerprintSilverFuelFragment");
                        navigateTo(FingerprintSilverFuelFragment.class);
                    }
                    break;

                case FULL_CREDENTIALS:
                case CANCEL:
                    navigateTo(FullCredentialFragment.class);
                    break;

                // For any other type, only a warning is logged, and currentFragment keeps whatever
                // value it had.
                default:
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "not handled");
                    break;
            }
        }
    }

    /**
     * Shows full credentials with the SSI setup switch disabled, resets credentials with the
     * DEVICE_NOT_TRUSTED reason, and posts an error dialog with no button listener.
     */
    private void handleDeviceNotTrusted() {
        Map<String, String> additionalParams = new HashMap<>();
        additionalParams.put("isShowSSISetupSwitchEnabled", Boolean.toString(false));

        LogonRequestData requestData = new LogonRequestData.Builder()
                .additionalParams(additionalParams)
                .build();
        getIntent().putExtra(LogonRequestData.class.getName(), requestData);

        LogonPolicy.resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.DEVICE_NOT_TRUSTED);
        navigateTo(FullCredentialFragment.class);

        final String errMsg = getString(R.string.device_not_trusted_error);
        ErrorDialogRunnable dialogRunnable = new ErrorDialogRunnable(LogonActivity.this, LogonActivity.this, null, null, errMsg);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(dialogRunnable);

    }

    /**
     * With no layout controller nothing changes. The two fingerprint fragments and the progress
     * fragment hide the controller and root_v and use a blank title; every other fragment shows
     * both, titled "logon" for full credentials and the simple logon title otherwise.
     */
    private void updateLayoutForFragment(Class<? extends AbstractLogonFragment> fragmentClass) {
        LayoutController layoutController = this.getLayoutController();
        if(layoutController != null) {
            if (fragmentClass == FingerprintSilverFuelFragment.class || fragmentClass == BiometricLogonFragment.class || fragmentClass == ProgressFragment.class) {
                layoutController.hide();

                // A one-element array with a null check, so a layout without root_v is skipped.
                View[] views = new View[] { findViewById(R.id.root_v) };
                for (View view : views) {
                    if (view != null) view.setVisibility(View.GONE);
                }

                // The no-break-space string gives a title that is blank on screen but not empty.
                setTitle(R.string.no_break_space_char);
            } else {
                layoutController.show();

                View[] views = new View[] { findViewById(R.id.root_v) };

                for (View view : views) {
                    if (view != null) view.setVisibility(View.VISIBLE);
                }

                if (fragmentClass == FullCredentialFragment.class) {
                    setTitle(R.string.logon);
                } else {
                    setTitle(R.string.simple_logon_title);
                }
            }
        }
    }

    @Override
    public final void navigateTo(Class<? extends AbstractLogonFragment> fragmentClass) {
        // The layout and title are updated before the transaction, so they already match the
        // fragment that is being added.
        updateLayoutForFragment(fragmentClass);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        try {
            // currentFragment is assigned before the transaction commits; commit is asynchronous,
            // so the field can hold a fragment whose view does not exist yet.
            currentFragment = (AbstractLogonFragment) Fragment.instantiate(this, fragmentClass.getName());
            transaction.replace(R.id.content_view, currentFragment, "current_logon_tag");
            transaction.commit();

            // The screen is tracked after each fragment switch, with currentFragment already
            // pointing at the new fragment.
            ViewTrackHelper.INSTANCE.track(this);
        } catch (Exception ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // Any failure while switching is only logged at info level; the caller gets no signal.
            LoggerHolder.logger.info(TAG, "Exception while switching fragment: " + String.valueOf(ex));
        }
    }

    @Override
    public final boolean isRetrying() {
        // True only for the WELCOME logon type; any other type returns false.
        LogonRequestData request = LogonPolicy.getRequestData(this.getIntent());
        if (LogonType.WELCOME.equals(request.getLogonType())) {
            return true;
        }
        return false;
    }

    @Override
    public final String getUsername() {
        // Despite the name, this is the logon header or button text. UpdatePinFragment gets
        // "logon_to_confirm"; otherwise the request's text is used, or its resource id when the
        // text is null or empty. The initial value is replaced on every path.
        String username = getString(R.string.logon);
        if ((currentFragment instanceof UpdatePinFragment)) {
            username = getString(R.string.logon_to_confirm);
        } else {
            LogonRequestData requestData = LogonPolicy.getRequestData(getIntent());
            String headerString = requestData.getLogonBtnText();
            boolean isNull = headerString == null || headerString.isEmpty();
            if(isNull) {
                int headStringResId = requestData.getLogonBtnTextRes();
                username = this.getString(headStringResId);
            } else {
                username = headerString;
            }
        }
        return username;
    }

    @Override
    public final void logon(AccessNumber accessNumber, AuthOperation authOperation) {
        // Marks the start of a logon; the progress text is set only for QUICK_BALANCE, other types
        // pass null.
        hideKeyboard();

        String progressText = null;
        final LogonRequestData request = LogonPolicy.getRequestData(getIntent());
        final LogonType logonType = request.getLogonType();
        if (logonType == LogonType.QUICK_BALANCE) {
            progressText = getString(R.string.qb_authenticate);
        }
        // show progress bar
        runOnUiThread(new ProgressUpdater(this, true, progressText));

        Map<String, Object> headers = new HashMap<>();
        // These headers form the session context; the logon type is stored as the enum object, the
        // other values as strings.
        headers.put("logon_type", logonType);

        // add api version
        String apiVersion = logonType.getApiVersion();
        // A logon type without its own API version falls back to the configured
        // kSimplifiedLogonServiceAPIVersion value.
        if (apiVersion == null) {
            if (ConfigHolder.config == null) {
                ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            headers.put("client_api_version", ConfigHolder.config.getString("kSimplifiedLogonServiceAPIVersion"));
        } else {
            headers.put("client_api_version", apiVersion);
        }

        // add token for quick balance flow.
        String token = request.getQuickBalanceToken();
        // The quick balance token is sent only when it is non-null and non-empty.
        if (token != null && !token.isEmpty()) {
            headers.put("quick_balance_token", token);
        }

        // Only ACE logons add the getACEToken action type.
        if (LogonType.ACE.equals(logonType)) {
            headers.put("actionType", "getACEToken");
        }

        // onboarding flag
        boolean needOnboardingTicket = !LogonType.WELCOME.equals(request.getLogonType())
                && (!(currentFragment instanceof FullCredentialFragment) || !currentFragment.allowsMsiteSkip())
                && request.isOnBoardingFlow()
                && onboardingTicket != null && !onboardingTicket.isEmpty();
        // The ticket is sent only when all four conditions hold: not a WELCOME logon, not a
        // msite-skipping full-credential screen, an onboarding flow, and a non-empty ticket. For
        // example, an onboarding PIN logon made before the throttle callback returned sends no
        // ticket.
        if (needOnboardingTicket) {
            headers.put("onboardingTicket", onboardingTicket);
        }


        // The session model is created from the context headers; the values below go into its
        // separate headers map through addSessionHeader.
        ReportingErrorModel errorModel = SessionManager.createSessionWith(ReportingErrorModel.class, headers);
        if (MeltaTecFeature.Companion.isMeltaTecEnabled()) {
            // updateCsid supplies the session id value sent as meltaTecSessionId, only when the
            // feature is enabled.
            addSessionHeader(errorModel, "meltaTecSessionId", MeltaTec.updateCsid());
        }
        // Decided by the credential type of the AuthOperation being submitted, not by the current
        // fragment.
        if (CredentialType.isSetupTypeFingerprint(authOperation.getCredentialType())) {
            addSessionHeader(errorModel, "authType", "FINGERPRINT");
        }

        LogonCallback<ReportingErrorModel> callbackHandler = new LogonCallback<ReportingErrorModel>() {
            @Override
            public void onSuccess(ReportingErrorModel result) {
                // Only these six logon types mark the csid change status after success.
                if (LogonType.WELCOME.equals(logonType)
                        || LogonType.GET_CASH.equals(logonType)
                        || LogonType.MOBILE_BANKING.equals(logonType)
                        || LogonType.CONNECT.equals(logonType)
                        || LogonType.CONTEXTUAL.equals(logonType)
                        || LogonType.ACE.equals(logonType)) {
                    MeltaTec.setCsidChangeStatus(true);
                }

                // Temporary credentials (access number, security number, password) are stored for
                // the setup that follows, together with the security-number length; for example a
                // 6-digit number stores "6".
                if (authOperation instanceof TempCredentials) {
                    TempCredentials credentials = (TempCredentials) authOperation;
                    if (PreferencesHolder.store == null) {
                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_CAN_TEMP, accessNumber.accessNumber);
                    if (PreferencesHolder.store == null) {
                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_SECURITY_NUMBER_TEMP, credentials.securityNumber);
                    if (PreferencesHolder.store == null) {
                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_PASSWORD_TEMP, credentials.password);
                    // the security number logon that quick logon sets up auto-submits at this length
                    PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_SLKEY_SECURITY_NUM_LENGTH, String.valueOf(credentials.securityNumber.length()));
                } else if (authOperation instanceof CredentialBytes) {
                    // For simplified credentials, the length of the credential just used is
                    // compared with the stored length and written only when it differs; for
                    // example stored "6" with an 8-character credential writes "8".
                    CredentialBytes slCredentials = (CredentialBytes) authOperation;

                    String key;
                    {
                        if (PreferencesHolder.store == null) {
                            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        }
                        key = PreferencesHolder.store.getString(SBGSecurePreferenceConstants.KEY_SLKEY_SECURITY_NUM_LENGTH);
                    }
                    String credential = slCredentials.credential;
                    String val = String.valueOf(credential.length());

                    boolean securityNumLengthChanged = (StringHelper.areEqual(key, val) == false);
                    if (securityNumLengthChanged) {
                        if (PreferencesHolder.store == null) {
                            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        }
                        PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_SLKEY_SECURITY_NUM_LENGTH, val);
                    }

                    // After a PIN change on a FINGERPRINT_PIN setup, the new number is stored as
                    // the temporary security number and credentials are registered again with no
                    // listener.
                    if (currentFragment instanceof UpdatePinFragment) {
                        CredentialType credentialType = LogonPolicy.getCredentialType();

                        if (CredentialType.FINGERPRINT_PIN.equals(credentialType)) {
                            if (PreferencesHolder.store == null) {
                                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                            }
                            PreferencesHolder.store.putString(SBGSecurePreferenceConstants.KEY_SECURITY_NUMBER_TEMP,
                                    credential);

                            LogonPolicy.registerCredentials(
                                    LogonActivity.this,
                                    credentialType,
                                    RegistrationType.MOBILE,
                                    null
                            );
                        }
                    }
                }

                if (result != null) {
                    // The response's Date header value is stored as the last login time, and the
                    // local clock sets the session timestamp.
                    String receivedContentWithSessionCookie = result.responseHeaders.getValue("Date");
                    if (PreferencesHolder.store == null) {
                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    PreferencesHolder.store.putString(DefaultSharedPrefConstants.KEY_LAST_LOGIN_TIME_FROM_RESPONSE_HEADER, receivedContentWithSessionCookie);

                    LogonPolicy.setSessionTimestamp(System.currentTimeMillis());

                    // Unregistered sessions go through onRegister, which may start registration
                    // or hand off to logon setup instead of the post-logon handler.
                    if (!result.addIStepsReqd) {
                        runPostLogonHandler();
                    } else {
                        onRegister();
                    }

                    // Read fresh from the intent rather than from the captured logonType, since
                    // earlier steps may have replaced the request extra. Credentials are kept for
                    // the setup that follows: QUICK_LOGON_SETUP's, or the one the screen's switch
                    // hands over to (LogonSetupActivity recycles them once it routes the logon).
                    LogonType reqLogonType = LogonPolicy.getRequestData(getIntent()).getLogonType();
                    if(reqLogonType != LogonType.QUICK_LOGON_SETUP
                            && !(result.addIStepsReqd && currentFragment instanceof FullCredentialFragment && currentFragment.allowsMsiteSkip())) {
                        LogonPolicy.recycleCredentials();
                    }
                    // Runs after every successful logon that returns a result; migrateLegacyLogon
                    // returns at once unless a legacy quick logon needs moving.
                    migrateLegacyLogon(logonHelper, authOperation);
                }
            }

            @Override
            public void onFailure(SessionException error) {
                // Compass authentication failures are parsed into a specific error; any other
                // session failure maps to the generic error.
                if (error instanceof CompassAuthenticationException) {
                    SBGError logonError = CompassAuthError.parse((CompassAuthenticationException) error);
                    onError(logonError);
                } else {
                    onError(GenericError.GENERIC_COMPASS);
                }

                // Cancelled only for MOBILE_BANKING, the only type for which logon starts the
                // tracker transaction.
                if (LogonType.MOBILE_BANKING.equals(logonType)) {
                    SimplifiedLogonTracker.INSTANCE.cancelTransaction(SimplifiedLogonReason.GENERAL_FAILURE);
                }

                LogonActivity.trackAction(AnalyticKey.LOGIN_FAILED);
            }
        };

        // Tracks whether the tracker transaction began, so a synchronous failure cancels only a
        // transaction that was started.
        boolean transactionStarted = false;
        try {
            // If startSession throws, the tracker is never started and the catch block only logs
            // and reports the generic error.
            SessionManager.startSession(errorModel, accessNumber);

            // track outgoing logon call
            if (LogonType.MOBILE_BANKING.equals(logonType)) {
                SimplifiedLogonTracker.INSTANCE.startTransaction(authOperation);
                transactionStarted = true;
            }

            // The options carry this activity as provider and are stored in the session context
            // under the SESSION_OPTIONS key; provide() returns the activity itself.
            SessionOptions.Builder configBuilder = new SessionOptions.Builder();
            configBuilder.provider = this;
            SessionOptions requestConfig = new SessionOptions(configBuilder);
            ParameterMap parameters = errorModel.context;
            parameters.values.put(AttributeConstants.SESSION_OPTIONS.getKeyName(), requestConfig);

            // The result arrives later through callbackHandler; the progress shown above stays
            // until a later path hides it.
            SessionManager.logonAsync(errorModel, authOperation, callbackHandler);
        } catch (SessionException ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, ex);
            onError(GenericError.GENERIC_COMPASS);
            if (transactionStarted) {
                SimplifiedLogonTracker.INSTANCE.cancelTransaction(SimplifiedLogonReason.GENERAL_FAILURE);
            }
        }
    }

    /**
     * Creates the headers map when the model has none and writes it back; an existing entry with
     * the same key is replaced.
     */
    private static void addSessionHeader(final ReportingErrorModel errorModel, final String k, final String v) {
        Map<String, String> headers = errorModel.headers;
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(k, v);
        errorModel.headers = headers;
    }

    @Override
    public final Object provide() {
        return this;
    }

    @Override
    public final void onDeregister() {}

    @Override
    public final void onLogonStart() {
        // On a trusted device, a secure-hardware error is shown first; only its positive button
        // resets credentials (DEVICE_NOT_TRUSTED_LOGON) and shows full credentials with the setup
        // switch disabled. Otherwise the untrusted-device handling runs at once.
        if (DeviceInfo.isDeviceTrusted()) {
            SsiApi.showError(this, GenericError.NO_SECURE_HARDWARE_ERROR, new SimpleDialogButtonListener() {
                @Override
                public void onPositiveButtonClick() {

                    Map<String, String> additionalParams = new HashMap<>();
                    additionalParams.put("isShowSSISetupSwitchEnabled", Boolean.toString(false));

                    LogonRequestData requestData = new LogonRequestData.Builder()
                            .additionalParams(additionalParams)
                            .build();
                    LogonActivity.this.getIntent().putExtra(LogonRequestData.class.getName(), requestData);

                    LogonPolicy.resetCredentials(
                            ChangeLogonOption.DEFAULT,
                            SimplifiedLogoffReason.DEVICE_NOT_TRUSTED_LOGON
                    );
                    navigateTo(FullCredentialFragment.class);
                }
            });

        } else {
            handleDeviceNotTrusted();
        }
    }

    @Override
    public final void onResumeSetup() {
        // The msite data task runs on the shared thread pool with the resolved URL and a fixed
        // JSON string, and its result is not read here.
        String mSiteUrl = EnvironmentUrls.UrlResolver.resolveUrl("kMSiteURL");
        new MSiteDataTask(mSiteUrl, true, false, "{\"status\":1,\"data\":{\"SLLoginDetailsResult\":{\"BlockingInitiated\":\"False\",\"BlockingContent\":\"Due to planned system maintenance Internet, Mobile and Phone Banking will be unavailable from 11:00 PM (ADST) Friday 4th March 2016 to approximately 06:00 AM (ADST) Saturday 5th March 2016.\",\"MB_VER\":\"MB3\",\"RollBack\":\"False\",\"Code\":\"SV1\"}}}")
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

        // After the biometric-settings screen, an existing request extra is kept; only when none
        // exists is one built with the setup switch enabled. Full credentials are shown either
        // way.
        if (returningFromBiometricSettings) {
            returningFromBiometricSettings = false;

            Map<String, String> additionalParams = new HashMap<>();
            additionalParams.put("isShowSSISetupSwitchEnabled", Boolean.toString(true));

            Serializable requestData = getIntent().getSerializableExtra(LogonRequestData.class.getName());
            if (requestData == null) {
                requestData = new LogonRequestData.Builder()
                        .additionalParams(additionalParams)
                        .build();
            }

            getIntent().putExtra(LogonRequestData.class.getName(), (LogonRequestData) requestData);
            navigateTo(FullCredentialFragment.class);
        }
        
        // The csid is refreshed and the login-page context set on each resume.
        MeltaTec.updateCsid();
        MeltaTec.changeContext(MeltaTecContext.LOGIN_PAGE.name());
    }

    @Override
    public final void onPauseHook() {
        // Leaving a fingerprint screen finishes the activity, unless the pause comes from opening
        // the biometric-settings screen.
        if ((currentFragment instanceof FingerprintSilverFuelFragment || currentFragment instanceof BiometricLogonFragment)
                && !returningFromBiometricSettings) {
            finish();
        }
        super.onPauseHook();
    }

    @Override
    public final void onRegister() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "onRegister ");

        if (currentFragment != null) {
            // Always null, so the posted task takes the onRegister branch.
            SBGError error = null;
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (error == null) {
                                currentFragment.onRegister();
                            } else {
                                currentFragment.onError(error);
                            }
                        }
                    }
            );
        }

        final LogonRequestData request = LogonPolicy.getRequestData(getIntent());

        if (request.getQuickLogonSettingsItem() == null) {

            boolean renewRegistration;

            if ((currentFragment instanceof FullCredentialFragment)
                    && currentFragment.allowsMsiteSkip()) {
                runOnUiThread(new ProgressUpdater(this, false, null));
                LogonSetupActivity.start(this, request);
                finish();
                return;
            } else {
                CredentialType credentialType = LogonPolicy.getCredentialType();
                switch (credentialType) {
                    case INTERNET_PASSWORD:
                    case SECURITY_NUMBER:
                    case FINGERPRINT_PIN:
                    case FINGERPRINT_PASSWORD:
                        // Renewal is needed only when logonHelper exists and no simplified logon
                        // token is stored; for example, a PIN user without a token re-registers.
                        renewRegistration = this.logonHelper != null && !SsiApi.hasSimplifiedLogonToken();
                        break;

                    default:
                        // FULL CREDENTIALS, CANCEL
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.warn(TAG, "Renew registration not required...");
                        renewRegistration = false;
                        break;
                }
            }

            if (renewRegistration) {
                runOnUiThread(new ProgressUpdater(this, false, null));
                // Registration is started with this activity as the listener, and the method
                // returns so the post-logon handler does not run yet.
                LogonPolicy.registerCredentials(this, LogonPolicy.getCredentialType(), RegistrationType.MOBILE, this);
                return;
            }
        }

        runPostLogonHandler();
    }

    /**
     * The handler is chosen by the request's logon type; a missing one only logs a warning. Logon
     * analytics are recorded in both cases with the stored session id.
     */
    private void runPostLogonHandler() {
        final LogonRequestData request = LogonPolicy.getRequestData(getIntent());
        final AbstractPostLoginHandler handler =  LogonRouter.routeFor(request.getLogonType());
        if (handler != null) {
            handler.onLogonComplete(this, request, LogonPolicy.getStoredSessionId());
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "No post logon handler found for the given logon type.");
        }
        AnalyticsTracker.trackLogon(LogonPolicy.getStoredSessionId());
    }

    @Override
    public final void onError(SBGError error) {
        boolean showFingerprintErrorMessage = false;

        // dismiss progress bar
        runOnUiThread(new ProgressUpdater(this, false, null));

        if (currentFragment != null) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // A null error makes the fragment run onRegister instead of onError.
                            if (error == null) {
                                currentFragment.onRegister();
                            } else {
                                currentFragment.onError(error);
                            }
                        }
                    }
            );
        }

        // Fingerprint screens ask the error handler to show the fingerprint-specific message.
        if (currentFragment instanceof FingerprintSilverFuelFragment
                || currentFragment instanceof BiometricLogonFragment) {
            showFingerprintErrorMessage = true;
        }

        LogonErrorHandler logonErrorHandler = new LogonErrorHandler();
        DebugLog.log(this, "");
        DebugLog.log(this, "");

        final boolean finalShowFingerprintErrorMessage = showFingerprintErrorMessage;

        Runnable task = () -> LogonErrorHandler.handleError(error, LogonActivity.this, finalShowFingerprintErrorMessage, logonErrorHandler, this);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    @Override
    public final Map<String, Object> getTrackingData() {
        Map<String, Object> trackingData = new HashMap<String, Object>();
        String loginMethod;

        if (currentFragment instanceof PinFragment)
            loginMethod = "security number";
        else if (currentFragment instanceof PasswordFragment)
            loginMethod = "password";
        else if (currentFragment instanceof FingerprintSilverFuelFragment
                || currentFragment instanceof BiometricLogonFragment)
            loginMethod = "fingerprint";
        else if (currentFragment instanceof FullCredentialFragment)
            loginMethod = "full credential";
        else if (currentFragment instanceof UpdatePinFragment)
            loginMethod = "changed security number";
        else
            loginMethod = "not defined";

        // The key is written as the literal placeholder text the tracker expects.
        trackingData.put("${kloginmethod}", loginMethod);

        return trackingData;
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 50 matches the one used in onLogonEnd; only the notification activity's own
        // result code removes security and resets credentials with the BIOMETRIC_CHANGE reason.
        // Returning true marks the result as handled.
        if (requestCode == 50
                && resultCode == BiometricSettingsChangeNotificationActivity.getResultCode()) {

            AppSecurity.INSTANCE.removeSecurity(false);
            LogonPolicy.resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.BIOMETRIC_CHANGE);

            return true;
        }
        return false;
    }

    @Override
    public final void onLogonEnd() {
        // The flag is set before the activity starts so that the pause it causes does not finish
        // this screen.
        returningFromBiometricSettings = true;
        Intent intent = new Intent(this, BiometricSettingsChangeNotificationActivity.class);
        startActivityForResult(intent, 50);
    }

    /**
     * A quick logon stored before the secure store held it (a simplified credential type but no
     * simplified logon token) is moved into the store with the credential just used to log on; a
     * failed move resets quick logon.
     */
    private static void migrateLegacyLogon(CipherStore cipherStore, AuthOperation credential) {
        CredentialType type = LogonPolicy.readCredentialType();
        // Migration is attempted only with a helper, a credential, and a simplified stored type
        // that has no simplified logon token yet; any other case returns at once.
        if (cipherStore == null || credential == null || type == null || !type.isSimplified()
                || SsiApi.hasSimplifiedLogonToken()) {
            return;
        }
        // Each link in the lookup may be null, and any missing link skips the migration silently.
        ApplicationBase2 application = ApplicationBase2.getInstance();
        ScreenModelProvider models = application != null ? application.getAppCallbacks() : null;
        MigrationUseCase migration = models != null ? models.getTertiaryModel() : null;
        if (migration == null) {
            return;
        }
        // A Left state resets quick logon at once. A null state means no result yet, so an
        // observer resets on a later Left. Any other state leaves the credentials as they are.
        migration.execute(new MigrationUseCase.Params(credential), outcome -> {
            if (outcome.getState() instanceof Either.Left) {
                LogonPolicy.resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.MIGRATION_ERROR);
            } else if (outcome.getState() == null) {
                outcome.setObserver(state -> {
                    if (state instanceof Either.Left) {
                        LogonPolicy.resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.MIGRATION_ERROR);
                    }
                });
            }
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }
}
