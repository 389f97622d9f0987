/*
 * Opens the mobile banking web screen with a launch URL built from the environment base URL, the
 * device id, an optional action type, cash-token fields when that config switch is on, and the
 * caller's query parameters. launchFromUri only extracts ActionType from the URI and delegates to
 * launch. launch starts MobileBankingV3Activity and afterwards registers the device for
 * notifications when a registration token is stored but not yet marked submitted. Shared services
 * are looked up lazily from CommonsRegistry into static holders.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.util.Map;

import org.bom.bank.R;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;

/**
 * This class will launch Mobile Banking Screen Given URI or Action
 */
public final class MobileBankingLauncher extends LogonErrorNotifier {
    private static final String TAG = "MobileBankingWebViewPolicy";

    private MobileBankingLauncher() {
        // Instantiation is restricted. Use the static methods instead.
    }

    public static void launchFromUri(final BaseAppCompatActivity activity, Uri uri, final Map<String, String> queryParams) {

        // Starts as empty; a null uri gives null instead, and if reading the query throws, the
        // empty value is kept and a warning is logged. launch treats null and blank alike.
        String actionType = "";
        try {
            actionType = uri != null ? uri.getQueryParameter("ActionType") : null;
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "Error while getting ActionType from provided Uri: " + uri);
        }

        launch(activity, actionType, queryParams);
    }

    public static void launch(final BaseAppCompatActivity activity, final String actionType,
                              final Map<String, String> queryParams) {

        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        String deviceId = AppInfoHolder.appInfo.getDeviceId();

        if (MSiteClient.instance == null) {
            MSiteClient.instance = new MSiteClient();
        }
        // On the MB2 version a message is shown and nothing is launched, so neither the activity
        // start nor the notification registration below runs.
        if (MSiteClient.isMb2Version()) {
            activity.showMessage(R.string.error_service_appaction_not_available, null);
            return;
        }

        StringBuilder url = new StringBuilder(EnvironmentConfig.getURL("kSLMobileBankingLaunchMB3URL"));
        url.append("?DeviceID=").append(deviceId);
        // Only a non-blank action type is encoded and appended; for example "pay bills" becomes
        // "&ActionType=pay%20bills".
        if (actionType != null && !actionType.trim().isEmpty()) {
            url.append("&ActionType=").append(Uri.encode(actionType));
        }

        if (ConfigHolder.provider == null) {
            ConfigHolder.provider = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        if (ConfigHolder.provider.getBoolean("kGetCashAvailabilitySwitch", false)) {

            final Key cashTokenKey = SBGSecurePreferenceConstants.KEY_GET_CASH_TOKEN;
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            String token = PreferencesHolder.provider.getString(cashTokenKey);

            url.append("&sgcInd=1");

            // sgcInd=1 is sent whenever the switch is on, while the token parameter is added only
            // when a token is stored.
            if (token != null) {
                url.append("&cardlesstoken=").append(token);
            }
        }

        // Pass any extra query parameters through, except the action type.
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // The action type key is skipped because it was already handled above; other keys
                // and values are appended as given, without encoding. With base B, device D1,
                // action "transfer", switch off and params {src=push}, the URL is
                // B?DeviceID=D1&ActionType=transfer&src=push.
                if (!KotlinStrings.equals(key, "ActionType", true)) {
                    url.append("&").append(key).append("=").append(value);
                }
            }
        }

        Intent intent = new Intent((Context) activity, MobileBankingV3Activity.class);
        intent.putExtra("url", url.toString());
        // REORDER_TO_FRONT brings an existing instance of the screen forward instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);

        final Key submittedStatusKey = DefaultSharedPrefConstants.KEY_FCM_REGISTRATION_TOKEN_SUBMITTED_STATUS;
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (!PreferencesHolder.provider.getBoolean(submittedStatusKey, false)) {
            final Key registrationTokenKey = SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN;
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            if (PreferencesHolder.provider.getStringOrDefault(registrationTokenKey, null) != null) {
                NotificationsPolicy.registerDevice();
            }
        }

    }
}
