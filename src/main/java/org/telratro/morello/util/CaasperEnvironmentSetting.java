/*
 * Reads the CaaSPer endpoint prefix from the shared preferences store and logs it. An empty stored
 * value is replaced by the PROD prefix, which is also saved. The preferences store and the logger
 * are fetched from CommonsRegistry into static holders only when those holders are still null.
 * Each enum constant pairs an environment with its host prefix.
 */
package org.telratro.morello.util;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public final class CaasperEnvironmentSetting {
    /**
     * Singleton instance; the getter below is static and works without it.
     */
    public static final CaasperEnvironmentSetting instance = new CaasperEnvironmentSetting();
    private static final String logTag = "CaasperEnvironmentSetting";

    private CaasperEnvironmentSetting() {
    }

    public enum CaasperEnv {
        PROD("digital-api"),
        SIT("sit.digital-api"),
        UAT("uat.digital-api"),
        PREVIEW("preview.digital-api"),
        DEV("dev.digital-api"),
        /**
         * CUSTOM has an empty prefix, so if it were stored the getter would treat it as unset and
         * return the PROD prefix instead.
         */
        CUSTOM("");

        private final String endpoint;

        CaasperEnv(String endpoint) {
            this.endpoint = endpoint;
        }

        public final String getEndpoint() { return endpoint; }
    }

    /**
     * Unlike the MeltaTec setting, this stores and returns the endpoint prefix, such as
     * "digital-api", not the enum name. The result cannot be passed to CaasperEnv.valueOf. An
     * empty stored value is replaced by the PROD prefix and written back.
     */
    public static String getCaasperEnvironment() {
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String env = PreferencesHolder.preferences.getStringOrDefault(DefaultSharedPrefConstants.KEY_CAASPER_ENV, "");

        // Both a null and an empty stored string count as unset.
        if (env == null || env.length() == 0) {
            env = CaasperEnv.PROD.getEndpoint();
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.putString(DefaultSharedPrefConstants.KEY_CAASPER_ENV, env);
        }

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(logTag, "CaaSPer environment: " + String.valueOf(env));

        return env;
    }
}
