/*
 * Reads the MeltaTec environment name from the shared preferences store and logs it. An empty or
 * missing value is replaced by "PROD", which is also saved. The store and the logger are fetched
 * from CommonsRegistry into static holders only when those holders are null. The enum names are
 * the stored values that PList.getMeltaTecUrl later parses.
 */
package org.telratro.morello.util;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public final class MeltaTecEnvironmentSetting {
    /**
     * Singleton instance; the getter below is static and works without it.
     */
    public static final MeltaTecEnvironmentSetting instance = new MeltaTecEnvironmentSetting();
    private static final String logTag = "MeltaTecEnvironmentSetting";

    private MeltaTecEnvironmentSetting() {
    }

    public enum MeltaTecEnv {
        PROD,
        TEST,
        /**
         * With CUSTOM, getMeltaTecUrl takes its host pattern from the custom-host preference
         * instead of a built-in one.
         */
        CUSTOM
    }

    /**
     * Returns the stored MeltaTec environment name. An empty or missing value becomes "PROD" and
     * is written back, so later reads and getMeltaTecUrl, which passes the value to
     * MeltaTecEnv.valueOf, get a valid name.
     */
    public static String getMeltaTecEnvironment() {
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String env = PreferencesHolder.preferences.getStringOrDefault(DefaultSharedPrefConstants.KEY_MELTATEC_ENV, "");

        // A null stored string and an empty one are both treated as unset.
        if (env == null || env.length() == 0) {
            env = MeltaTecEnv.PROD.name();
            if (PreferencesHolder.preferences == null) {
                PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.preferences.putString(DefaultSharedPrefConstants.KEY_MELTATEC_ENV, env);
        }

        // The logger is looked up only on first use, so a logger already in the holder is kept.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(logTag, "MeltaTec environment: " + String.valueOf(env));

        return env;
    }
}
