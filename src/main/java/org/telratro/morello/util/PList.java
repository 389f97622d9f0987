/*
 * Builds host names and service URLs from the chosen brand and environment. Several enums hold
 * host patterns with a %s slot that takes the brand's domain word from BRAND_DOMAIN_NAME_STRING.
 * FX_CALCULATOR_DOMAIN and PRODUCT_SERVICE_URL choose a pattern by EnvironmentSetting.env, while
 * the feedback, terms, customer and msite enums choose by EnvironmentConfig.getCurrentEnvironment.
 * Every getDomain returns EnvironmentConfig's host URL first when the stub environment is on. The
 * static builders then add serialiser paths and a scheme, and for CUSTOM they use a host taken
 * from the preferences store.
 */
package org.telratro.morello.util;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Locale;

import app.core.PreferencesHolder;
import app.core.PreferencesStore;

import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.config.Flavor;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public final class PList {
    /**
     * Lower-case brand path segments, used to fill the file name in the serialiser paths.
     */
    public enum BRAND_NAME_STRING {
        STG("stg"),
        BOM("bom"),
        BSA("bsa");

        private final String path;

        BRAND_NAME_STRING(String path) {
            this.path = path;
        }

        public static String getBrandString(EnvironmentSetting.Brand brand) {
            // The "stg" default is only kept if no case matches. A null brand throws
            // NullPointerException at the switch.
            String brandString = "stg";

            switch (brand) {
                case STG:
                    brandString = STG.path;
                    break;
                case BOM:
                    brandString = BOM.path;
                    break;
                case BSA:
                    brandString = BSA.path;
                    break;
            }

            return brandString;
        }
    }

    public enum BRAND_DOMAIN_NAME_STRING {
        STG("brandone"),
        BOM("brandtwo"),
        BSA("brandthree");

        private final String mBrand;

        BRAND_DOMAIN_NAME_STRING(String brand) {
            this.mBrand = brand;
        }

        public static String getBrandString(EnvironmentSetting.Brand brand) {
            // This uses an if chain rather than a switch, so a null brand falls through to the STG
            // word instead of throwing.
            String brandString = "brandone";

            if (brand == EnvironmentSetting.Brand.BOM) {
                brandString = BOM.mBrand;
            } else if (brand == EnvironmentSetting.Brand.BSA) {
                brandString = BSA.mBrand;
            } else {
                brandString = STG.mBrand;
            }

            return brandString;
        }
    }

    public enum FX_CALCULATOR_DOMAIN {
        DEV_02("dev02.www.%s.example"),
        SIT_02("sit02.www.%s.example"),
        SIT_03("sit03.www.%s.example"),
        PRODUCTION("www.%s.example");

        private final String domain;

        FX_CALCULATOR_DOMAIN(String domain) {
            this.domain = domain;
        }

        public static String getDomain(EnvironmentSetting environmentSetting) {
            // In stub mode the host URL is returned unformatted, so no brand word is inserted.
            if (EnvironmentConfig.isStub(true)) {
                return EnvironmentConfig.getHostURL(true);
            }

            String env;

            if (environmentSetting.env == EnvironmentSetting.Env.PROD) {
                env = PRODUCTION.domain;
            } else {
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // Outside PROD, a stored test host name overrides the per-environment pattern. It
                // is still used as the format string, so it gets the brand word only if it
                // contains %s.
                env  = PreferencesHolder.preferences.getString(DefaultSharedPrefConstants.KEY_TEST_AEM_HOST_NAME);
                // With a null env the switch is skipped, because switching on null would throw.
                if ((env == null || env.isEmpty()) && environmentSetting.env != null) {
                    switch (environmentSetting.env) {
                        case DEV_02:
                            env = DEV_02.domain;
                            break;
                        case SIT_02:
                            env = SIT_02.domain;
                            break;
                        case SIT_03:
                            env = SIT_03.domain;
                            break;
                        // PRE_PROD, CUSTOM and STUB have no entry here and use the production
                        // pattern.
                        default:
                            env = PRODUCTION.domain;
                            break;
                    }
                }
            }

            return String.format(env, BRAND_DOMAIN_NAME_STRING.getBrandString(environmentSetting.brand));
        }
    }

    public enum PRODUCT_SERVICE_URL {
        DEV_02("dev02.www.%s.example"),
        SIT_02("sit02.www.%s.example"),
        SIT_03("sit03.www.%s.example"),
        PRE_PROD("preprd.www.%s.example"),
        PRODUCTION("www.%s.example");

        private final String domain;

        PRODUCT_SERVICE_URL(String domain) {
            this.domain = domain;
        }

        /**
         * The suffix is appended after the domain has been formatted, so any %s in the suffix is
         * left for the caller to fill.
         */
        public static String getUrl(EnvironmentSetting environmentSetting, String appendURl) {
            return getDomain(environmentSetting) + appendURl;
        }

        public static String getDomain(EnvironmentSetting environmentSetting) {
            if (EnvironmentConfig.isStub(true)) {
                return EnvironmentConfig.getHostURL(true);
            }

            String env;

            if (environmentSetting.env == EnvironmentSetting.Env.PROD) {
                env = PRODUCTION.domain;
            } else {
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                env  = PreferencesHolder.preferences.getString(DefaultSharedPrefConstants.KEY_TEST_AEM_HOST_NAME);
                if ((env == null || env.isEmpty()) && environmentSetting.env != null) {
                    switch (environmentSetting.env) {
                        case DEV_02:
                            env = DEV_02.domain;
                            break;
                        case SIT_02:
                            env = SIT_02.domain;
                            break;
                        case SIT_03:
                            env = SIT_03.domain;
                            break;
                        // Unlike FX_CALCULATOR_DOMAIN, PRE_PROD has its own host here.
                        case PRE_PROD:
                            env = PRE_PROD.domain;
                            break;
                        default:
                            env = PRODUCTION.domain;
                            break;
                    }
                }
            }

            return String.format(env, BRAND_DOMAIN_NAME_STRING.getBrandString(environmentSetting.brand));
        }
    }

    public enum PRODUCT_CSS_SERVICE_URL {
        /**
         * Both templates have three %s slots and are returned unformatted, so the caller must
         * supply all three values.
         */
        SIT_02("https://www.%s.example/content/dam/%s/externalised-configs/css/%s-sme-android-mobile.css"),
        PRODUCTION("https://www.%s.example/content/dam/%s/externalised-configs/css/%s-sme-android-mobile.css");

        private final String url;

        PRODUCT_CSS_SERVICE_URL(String url) {
            this.url = url;
        }

        /**
         * Every non-PROD environment gets the SIT_02 template. A null env throws at the switch.
         */
        public static String getUrl(EnvironmentSetting.Env env) {
            switch (env) {
                case DEV_02:
                case SIT_02:
                case SIT_03:
                case PRE_PROD:
                case CUSTOM:
                case STUB:
                    return SIT_02.url;
                case PROD:
                default:
                    return PRODUCTION.url;
            }
        }
    }

    /**
     * The choice here depends on EnvironmentConfig's current environment, not on an
     * EnvironmentSetting. Only PROD has a different host, and the hosts are returned without brand
     * formatting.
     */
    public enum GIVE_FEED_BACK_DOMAIN {
        SIT("devwebapps.trusted.brandone.example"),
        E2E("devwebapps.trusted.brandone.example"),
        PRKOG("devwebapps.trusted.brandone.example"),
        PSUP("devwebapps.trusted.brandone.example"),
        VP1("devwebapps.trusted.brandone.example"),
        VP3("devwebapps.trusted.brandone.example"),
        WSDC("devwebapps.trusted.brandone.example"),
        PROD("webapps.brandone.example");

        private final String domain;

        GIVE_FEED_BACK_DOMAIN(String domain) {
            this.domain = domain;
        }

        public static String getDomain() {
            if (EnvironmentConfig.isStub(true)) return EnvironmentConfig.getHostURL(true);
            switch (EnvironmentConfig.getCurrentEnvironment()) {
                case SIT: return SIT.domain;
                case E2E: return E2E.domain;
                case PRKOG: return PRKOG.domain;
                case PSUP: return PSUP.domain;
                case VP1: return VP1.domain;
                case VP3: return VP3.domain;
                case WSDC: return WSDC.domain;
                default: return PROD.domain;
            }
        }

    }

    /**
     * All eight constants share one pattern, and getDomain returns it with the %s slot unfilled,
     * so the caller has to format it.
     */
    public enum TERMS_AND_CONDITIONS_DOMAIN {
        SIT("www.%s.example"),
        E2E("www.%s.example"),
        PRKOG("www.%s.example"),
        PSUP("www.%s.example"),
        VP1("www.%s.example"),
        VP3("www.%s.example"),
        WSDC("www.%s.example"),
        PROD("www.%s.example");

        private final String domain;

        TERMS_AND_CONDITIONS_DOMAIN(String domain) {
            this.domain = domain;
        }

        public static String getDomain() {
            if (EnvironmentConfig.isStub(true)) return EnvironmentConfig.getHostURL(true);
            switch (EnvironmentConfig.getCurrentEnvironment()) {
                case SIT: return SIT.domain;
                case E2E: return E2E.domain;
                case PRKOG: return PRKOG.domain;
                case PSUP: return PSUP.domain;
                case VP1: return VP1.domain;
                case VP3: return VP3.domain;
                case WSDC: return WSDC.domain;
                default: return PROD.domain;
            }
        }

    }

    /**
     * All constants name the same host, so only the stub check changes the result.
     */
    public enum BECOME_A_CUSTOMER_DOMAIN {
        SIT("oao.brandone.example"),
        E2E("oao.brandone.example"),
        PRKOG("oao.brandone.example"),
        PSUP("oao.brandone.example"),
        VP1("oao.brandone.example"),
        VP3("oao.brandone.example"),
        WSDC("oao.brandone.example"),
        PROD("oao.brandone.example");

        private final String domain;

        BECOME_A_CUSTOMER_DOMAIN(String domain) {
            this.domain = domain;
        }

        public static String getDomain() {
            if (EnvironmentConfig.isStub(true)) return EnvironmentConfig.getHostURL(true);
            switch (EnvironmentConfig.getCurrentEnvironment()) {
                case SIT: return SIT.domain;
                case E2E: return E2E.domain;
                case PRKOG: return PRKOG.domain;
                case PSUP: return PSUP.domain;
                case VP1: return VP1.domain;
                case VP3: return VP3.domain;
                case WSDC: return WSDC.domain;
                default: return PROD.domain;
            }
        }

    }

    /**
     * PRKOG and WSDC share the production host, and the other test environments use the sit01
     * host.
     */
    public enum MSITE_DOMAIN {
        SIT("sit01.live.int.cms.srv.parentbank.example"),
        E2E("sit01.live.int.cms.srv.parentbank.example"),
        PRKOG("www.brandone.example"),
        PSUP("sit01.live.int.cms.srv.parentbank.example"),
        VP1("sit01.live.int.cms.srv.parentbank.example"),
        VP3("sit01.live.int.cms.srv.parentbank.example"),
        WSDC("www.brandone.example"),
        PROD("www.brandone.example");

        private final String domain;

        MSITE_DOMAIN(String domain) {
            this.domain = domain;
        }

        public static String getDomain() {
            if (EnvironmentConfig.isStub(true)) return EnvironmentConfig.getHostURL(true);
            switch (EnvironmentConfig.getCurrentEnvironment()) {
                case SIT: return SIT.domain;
                case E2E: return E2E.domain;
                case PRKOG: return PRKOG.domain;
                case PSUP: return PSUP.domain;
                case VP1: return VP1.domain;
                case VP3: return VP3.domain;
                case WSDC: return WSDC.domain;
                case PROD: return PROD.domain;
                default: return PROD.domain;
            }
        }

    }

    public static String getProductServiceUrl(EnvironmentSetting environmentSetting) {
        String envString = "";
        String brandString = BRAND_NAME_STRING.getBrandString(environmentSetting.brand);
        String domain = "";

        // Calling equals on the CUSTOM constant means a null env takes the non-custom path instead
        // of throwing.
        if (!EnvironmentSetting.Env.CUSTOM.equals(environmentSetting.env)) {
            domain = PRODUCT_SERVICE_URL.getUrl(environmentSetting, "/_services/serialiser/mobileapp/%s.serialise.json");
            // This second format fills the %s in the path with the brand segment; the host was
            // already formatted inside getDomain.
            domain = String.format(domain, brandString);
        } else {
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // For CUSTOM, the stored custom host is placed in front of the formatted path, and
            // brand host patterns are not used.
            domain = PreferencesHolder.preferences.getString(DefaultSharedPrefConstants.KEY_PRODUCTS_SERVICES_CUSTOM_HOST) + String.format("/_services/serialiser/mobileapp/%s.serialise.json", brandString);
        }

        envString = domain;

        return envString;
    }

    public static String getConnectServiceUrl(EnvironmentSetting environmentSetting) {
        String envString = "https://";
        String brandString = BRAND_NAME_STRING.getBrandString(environmentSetting.brand);
        String domain = "";

        if (!EnvironmentSetting.Env.CUSTOM.equals(environmentSetting.env)) {
            // Same flow as getProductServiceUrl, but with the "-connect" file and the connect
            // custom-host key.
            domain = PRODUCT_SERVICE_URL.getUrl(environmentSetting, "/_services/serialiser/mobileapp/%s-connect.serialise.json");
            domain = String.format(domain, brandString);
        } else {
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            domain = PreferencesHolder.preferences.getString(DefaultSharedPrefConstants.KEY_CONNECT_SERVICES_CUSTOM_HOST) + String.format("/_services/serialiser/mobileapp/%s-connect.serialise.json", brandString);
        }

        // A stub environment's domain is its host URL, which carries its own scheme.
        envString = domain.contains("://") ? domain : envString + domain;

        return envString;
    }

    public static String getPersonalisedContentUrl(String environment) {
        String envString = "https://";
        String domain = "";

        domain = "%s.%s.example/service/v2/personalised-content";
        domain = String.format(domain, environment, Flavor.Companion.getDomain("BOM"));

        // Locale.ROOT keeps the lower-casing the same whatever the device locale is.
        domain = domain.toLowerCase(Locale.ROOT);

        envString += domain;

        return envString;
    }

    /**
     * environment must be an exact MeltaTecEnv name, as stored by MeltaTecEnvironmentSetting. Any
     * other value makes valueOf throw.
     */
    public static String getMeltaTecUrl(String environment) {
        String url = "https://";
        String baseUrlFmt = "";
        MeltaTecEnvironmentSetting.MeltaTecEnv meltaTecEnv = MeltaTecEnvironmentSetting.MeltaTecEnv.valueOf(environment);
        String baseUrl = "";

        switch (meltaTecEnv) {
            case PROD:
                baseUrlFmt = "wup-APP_ID.%s.example";
                break;
            case TEST:
                baseUrlFmt = "wupnpr-APP_ID.%s.example";
                break;
            case CUSTOM:
                if (PreferencesHolder.preferences == null) {
                    PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                baseUrlFmt = PreferencesHolder.preferences.getStringOrDefault(DefaultSharedPrefConstants.KEY_MELTATEC_SERVICES_CUSTOM_HOST,"");
                break;
        }

        // The flavour domain fills the pattern's %s. A custom host without %s ignores it.
        String flavour = Flavor.Companion.getDomain("BOM");

        baseUrl = String.format(baseUrlFmt, flavour);

        // The whole host, including the pattern's literal text, is lower-cased with Locale.ROOT
        // before the scheme is added.
        baseUrl = baseUrl.toLowerCase(Locale.ROOT);

        url = url + baseUrl;

        return url;
    }

}
