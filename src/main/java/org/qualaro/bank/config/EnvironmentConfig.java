package org.qualaro.bank.config;

import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;

/**
 * The banking environments, in the order of R.array.environment_array: the stored KEY_ENVIRONMENT
 * value is an ordinal. Each has its config file; CUSTOM takes its host from
 * KEY_BANKING_SERVICES_CUSTOM_HOST, which EnvironmentSelectionActivity writes.
 */
public enum EnvironmentConfig {
    SIT("config_sit.xml", "https://sit.ib.brandone.example"),
    E2E("config_e2e.xml", "https://e2e.ib.brandone.example"),
    PRKOG("config_prkog.xml", "https://prkog.ib.brandone.example"),
    PSUP("config_psup.xml", "https://psup.ib.brandone.example"),
    VP1("config_vp1.xml", "https://vp1.ib.brandone.example"),
    VP3("config_vp3.xml", "https://vp3.ib.brandone.example"),
    WSDC("config_wsdc.xml", "https://wsdc.ib.brandone.example"),
    PROD("config.xml", "https://ib.brandone.example"),
    CUSTOM("config_custom.xml", null);

    private final String configFile;
    private final String hostUrl;

    EnvironmentConfig(final String configFile, final String hostUrl) {
        this.configFile = configFile;
        this.hostUrl = hostUrl;
    }

    public String getConfigFile() {
        return configFile;
    }

    public boolean equalsOrdinal(final int index) {
        return ordinal() == index;
    }

    /** Null when the index names no environment. */
    public static EnvironmentConfig fromIndex(final int index) {
        return index >= 0 && index < values().length ? values()[index] : null;
    }

    private static PreferencesStore preferences() {
        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return PreferencesHolder.instance;
    }

    /** The stored environment; SIT, as SplashActivity stores it, when none is stored. */
    public static EnvironmentConfig getCurrentEnvironment() {
        final EnvironmentConfig environment = fromIndex(preferences().getInt(DefaultSharedPrefConstants.KEY_ENVIRONMENT, SIT.ordinal()));
        return environment == null ? SIT : environment;
    }

    /**
     * True when the current environment is CUSTOM; with banking set, only when its custom host is
     * set too.
     */
    public static boolean isStub(final boolean banking) {
        if (getCurrentEnvironment() != CUSTOM) {
            return false;
        }
        return !banking || customHost() != null;
    }

    private static String customHost() {
        final String host = preferences().getString(DefaultSharedPrefConstants.KEY_BANKING_SERVICES_CUSTOM_HOST);
        if (host == null || host.isEmpty()) {
            return null;
        }
        return host.contains("://") ? host : "https://" + host;
    }

    public static String getHostURL() {
        return getHostURL(true);
    }

    /** The current environment's host URL (scheme and authority); CUSTOM's is the custom host. */
    public static String getHostURL(final boolean banking) {
        final EnvironmentConfig environment = getCurrentEnvironment();
        if (environment == CUSTOM) {
            final String host = customHost();
            return host != null ? host : PROD.hostUrl;
        }
        return environment.hostUrl;
    }

    public static String getHost() {
        return Uri.parse(getHostURL()).getHost();
    }

    /**
     * The config value under the key; a path (starting with "/") is resolved against the current
     * environment's host.
     */
    public static String getURL(final String key) {
        if (ConfigHolder.instance == null) {
            ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        final String value = ConfigHolder.instance.getString(key);
        if (value != null && value.startsWith("/")) {
            return getHostURL() + value;
        }
        return value;
    }
}
