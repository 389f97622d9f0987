package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.logon.constant.LogonStep;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.notification.fcm.util.FcmUtils;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;

/**
 * Post login handler. The handler which gets called in different logon flows to handle post login specific functionality
 */
public abstract class AbstractPostLoginHandler {
    /**
     * Determines if this post login handler supports the provided logon type
     * @param logonType - the Logon type
     * @return true if this handler should get notified of the login response
     */
    public abstract boolean handlesLogonType(LogonType logonType);

    /**
     * Handles the post logon completion behaviour
     *
     *
     * @param weakReferenceContext the received context
     * @param logonRequestData logon request data
     * @param sessionId - the session identifier
     */
    public abstract void onLogonComplete(Context weakReferenceContext, LogonRequestData logonRequestData, String sessionId);

    /**
     * Helper method to finish a running activity
     */
    public static void finishActivity(Context context) {
        // A null context or a non-Activity context, such as the application context, fails
        // instanceof. Those are logged at debug level and nothing is finished.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug("AbstractPostLoginHandler", "Context is not an Activity instance");
        }
    }

    /**
     * Launch Mobile Banking 3.0 with action type extracted from Logon Request Data
     *
     * @param context - the Context
     * @param logonRequestData - Result request data
     * @param sessionId  - the session identifier
     */
    public static void launchMobileBanking(Context context, LogonRequestData logonRequestData, String sessionId) {
        // Only IllegalArgumentException is caught, for example from URI.create on a malformed URL.
        // That case is logged, and the activity is not started. Other exceptions propagate.
        try {
            if (AppInfoHolder.appInfo == null) {
                AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
            }
            final String deviceId = AppInfoHolder.appInfo.getDeviceId();

            // With null request data there is no action type, no login step and no extra params.
            String actionType = logonRequestData != null ? logonRequestData.getAppAction() : null;
            LogonStep loginStep = null;

            // Construct Mobile Banking 3.0 URL
            StringBuilder url = new StringBuilder();
            url.append(EnvironmentConfig.getURL("kSLMobileBankingLaunchMB3URL"));

            // Get QueryParams
            Map<String, String> queryParams = new HashMap<>();

            // HashMap keeps no order, so the query parameter order in the launch URL is not fixed.
            queryParams.put("SessionID", sessionId);
            queryParams.put("DeviceID", deviceId);
            // A null or blank action type is left out entirely.
            if (!(actionType == null || actionType.trim().isEmpty())) {
                queryParams.put("ActionType", actionType);
            }

            // Add sgcInd=1 when the get cash switch is on
            if (ConfigHolder.configStore == null) {
                ConfigHolder.configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            // The switch defaults to off when unset. Only when it is on are sgcInd=1 and a
            // non-empty cardless token added.
            if (ConfigHolder.configStore.getBoolean("kGetCashAvailabilitySwitch", false)) {

                queryParams.put("sgcInd", "1");

                // Add the stored cardless token, if any, to the query params
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                final String token = PreferencesHolder.preferences.getString(SBGSecurePreferenceConstants.KEY_GET_CASH_TOKEN);
                if (!TextUtils.isEmpty(token)) {
                    queryParams.put("cardlesstoken", token);
                }
            }

            loginStep = logonRequestData != null ? logonRequestData.getLogonStep() : null;

            // Added last, so additional params with the same key replace SessionID, DeviceID,
            // ActionType or the get-cash entries.
            if(logonRequestData != null && logonRequestData.hasParams())
                queryParams.putAll(logonRequestData.getAdditionalParams());

            final String baseUrl = url.toString();
            // StringBuilder.append(null) adds the text "null", so this check rejects only an empty
            // configured URL.
            if (baseUrl == null || baseUrl.isEmpty()) {
                throw new IllegalArgumentException("Url can not be empty.");
            }
            URIBuilder urlBuilder = new URIBuilder(URI.create(baseUrl));
            urlBuilder.queryParams.putAll(queryParams);
            String launchUrl = urlBuilder.build().toString();
            Intent intentHello = new Intent(context, MobileBankingV3Activity.class);
            intentHello.putExtra("url", launchUrl);

            if (null != loginStep) {
                intentHello.putExtra("loginStep", loginStep);
            }

            context.startActivity(intentHello);

            // The FCM token is registered only after the activity starts, and only when a session
            // id exists.
            if (sessionId != null) {
                FcmUtils.registerFcmToken();
            }
        }catch(IllegalArgumentException illegalArgumentException){
            final String message = "Exception while launching the mobile banking. " + illegalArgumentException.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn("AbstractPostLoginHandler", message, illegalArgumentException);
        }
    }
}
