/*
 * Supplies values to the analytics provider: name, version and locale are empty, the report suite
 * and tracking server getters return two JSON file names, and getEnvironment returns a marketing
 * id read from a session cookie. The cookie is read only while the marketing-id preference allows
 * it, and its name comes from the brand passed to the constructor.
 */
package app.core;

import com.dorrifen.banking.android.commons.preferences.Keys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.constant.Brand;
import com.dorrifen.banking.commons.store.Key;

import org.qualaro.bank.config.EnvironmentConfig;

public final class OmnitureTrackingConfig implements AdobeAnalyticsProvider.AnalyticsDataProvider {
    private final Brand brand;

    @Override
    public final String getApplicationName() {
        return "";
    }

    @Override
    public final String getAppVersion() {
        return "";
    }

    @Override
    public final String getLocale() {
        return "";
    }

    @Override
    public final String getReportSuiteId() {
        return this.omnitureConfigFile;
    }

    private final String omnitureConfigFile = "OmnitureConfigV4.json";
    private final String trackingConfigFile = "SBGAndroidTrackingConfigV4.json";

    public OmnitureTrackingConfig(Brand brand) {
        this.brand = brand;
    }

    @Override
    public final String getTrackingServer() {
        return this.trackingConfigFile;
    }

    @Override
    public final String getEnvironment() {
        // The flag defaults to true, so a missing preference still allows the lookup;
        // PreferencesHolder.provider is fetched from CommonsRegistry on first use.
        Key key = Keys.CAN_USE_MARKETING_ID_FLAG;
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (PreferencesHolder.provider.getBoolean(key, true)) {
            StringBuilder cookieNameBuilder = new StringBuilder("s_");
            String name = this.brand.name();
            String lowerCaseName = name.toLowerCase();
            // Cookie name is "s_" plus the lowercased brand name plus "_ti", so a brand constant
            // RETAIL gives "s_retail_ti".
            return MarketingIdHelper.getAdditionalData(cookieNameBuilder.append(lowerCaseName).append("_ti").toString());
        }
        return "";
    }

    public static final class MarketingIdHelper {
        private MarketingIdHelper() {
        }

        static String getAdditionalData(String cookieName) {
            Cookie cookie = null;
            try {
                // A NullPointerException anywhere in this chain, such as when there is no active
                // session, is logged and leaves cookie null, which yields "".
                cookie = SessionManager.getActiveSession().cookies().parseCookie(EnvironmentConfig.getHost(), cookieName);
            } catch (NullPointerException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn("SBGAnalyticalAdditionalDataProvider", "npe received", e);
            }
            if (cookie == null) {
                return "";
            }
            String value = cookie.getValue();
            return value;
        }

        /**
         * Delegates to the private no-argument constructor.
         */
        public MarketingIdHelper(byte marker) {
            this();
        }
    }
}
