/*
 * Applies a marketing consent choice to the analytics SDKs. applyConsent parses the privacy
 * preference JSON and stores its canUseMarketingId flag, firing a hook when that flag changes. It
 * then enables Firebase and Facebook collection only if that flag and thirdPartyMarketing both
 * read "enabled". revokeConsent disables collection. Each SDK is changed only when its analytics.*
 * config entry equals "enabled", and a missing entry counts as "disabled".
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.dorrifen.banking.android.commons.preferences.Keys;
import com.dorrifen.banking.commons.CommonsRegistry;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

public final class MarketingConsentHandler implements ConsentHandler {
    private static final String TAG = "RefreshDataForPreferencesHandler";

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }

    static {
        new Companion((byte) 0);
    }

    @Override
    public void revokeConsent(Context context) {
        setAnalyticsEnabled(context, "enabled", false);
    }

    @Override
    public void applyConsent(WebView webView, String json) {
        DebugLog.checkParameterNotNull(json, "");
        // A null web view gives a null context, which setAnalyticsEnabled rejects with an
        // IllegalArgumentException.
        setAnalyticsEnabled(webView != null ? webView.getContext() : null, "enabled",
                parseMarketingConsent(json));
    }

    /**
     * enabledKey is the config value that marks an SDK as switched on, and both callers pass
     * "enabled". The context is only checked for null and is not otherwise used.
     */
    private static void setAnalyticsEnabled(Context context, String enabledKey, boolean enabled) {
        if (context == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }

        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }

        // The Firebase instance comes from the application object, not from the passed context.
        if (DebugLog.areEqual(ConfigHolder.store.getStringOrDefault("analytics.firebase", "disabled"), enabledKey)) {
            FirebaseAnalytics.getInstance(ApplicationBase2.getInstance()).setAnalyticsCollectionEnabled(enabled);
        }

        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }

        // For Facebook, automatic event logging and advertiser id collection both follow the same
        // flag.
        if (DebugLog.areEqual(ConfigHolder.store.getStringOrDefault("analytics.facebook", "disabled"), enabledKey)) {
            FacebookSdk.setAutoLogAppEventsEnabled(enabled);
            FacebookSdk.setAdvertiserIDCollectionEnabled(enabled);
        }
    }

    /**
     * Returns true only when model.canUseMarketingId and model.thirdPartyMarketing are both
     * "enabled". Invalid JSON fails before anything is stored, and a missing model object returns
     * false without storing anything.
     */
    private static boolean parseMarketingConsent(String json) {
        DebugLog.checkParameterNotNull(json, "");

        JSONObject privacyPreferencesJsonObject;
        try {
            privacyPreferencesJsonObject = new JSONObject(json);
            JSONObject modelJsonObject = privacyPreferencesJsonObject.optJSONObject("model");

            if (modelJsonObject != null) {
                // A missing canUseMarketingId counts as "disabled", so false is stored.
                String canUseMarketingIdFlagString = modelJsonObject.optString("canUseMarketingId",
                        "disabled");

                DebugLog.checkValueNotNull(canUseMarketingIdFlagString, "");

                final boolean canUseMarketingIdFlagBoolean = DebugLog.areEqual(canUseMarketingIdFlagString, "enabled");
                boolean previousCanUseMarketingIdFlagBoolean;

                // the stored flag defaults to true
                if (PreferencesHolder.provider == null) {
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                previousCanUseMarketingIdFlagBoolean = PreferencesHolder.provider.getBoolean(Keys.CAN_USE_MARKETING_ID_FLAG, true);

                if (PreferencesHolder.provider == null) {
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.provider.putBoolean(Keys.CAN_USE_MARKETING_ID_FLAG, canUseMarketingIdFlagBoolean);

                // Example: if the stored flag is true, or was never stored, and the new value is
                // "disabled", the hook fires once. Repeating "disabled" later fires nothing.
                if (previousCanUseMarketingIdFlagBoolean != canUseMarketingIdFlagBoolean) {
                    HookRegistry.INSTANCE.fireHook();
                }

                // optString returns an empty string for a missing key, which counts as not
                // enabled. The stored canUseMarketingId flag is kept whatever this value is.
                String marketingThirdPartyFlagString = modelJsonObject.optString("thirdPartyMarketing");

                return DebugLog.areEqual(marketingThirdPartyFlagString, "enabled") && canUseMarketingIdFlagBoolean;
            }
        } catch (Exception exception) {
            // Any exception in the block, including one from the preference store or the hook, is
            // only logged at debug level, and the method then returns false.
            String message = "Given data can not be converted into JSON object. " + exception;

            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }

            LoggerHolder.logger.debug(TAG, message);
        }

        return false;
    }
}
