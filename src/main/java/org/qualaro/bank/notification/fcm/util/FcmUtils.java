/*
 * Submits the stored push registration token to NotificationsPolicy.registerDevice at most while a
 * submitted flag is unset. It uses a preferences store that is looked up from the commons registry
 * on first use and then cached in the shared PreferencesHolder. The class is used only through its
 * static method, and its private constructor only logs.
 */
package org.qualaro.bank.notification.fcm.util;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.NotificationsPolicy;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public class FcmUtils {
    private static final String TAG = "FcmUtils";

    /**
     * Resolves and caches the shared logger before logging, so later users of LoggerHolder reuse
     * the same instance.
     */
    private FcmUtils() {
        Logger logger = LoggerHolder.logger;
        if (logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        Logger resolvedLogger = LoggerHolder.logger;
        resolvedLogger.debug(TAG, "private constructor");
    }

    /**
     * Registration happens only when the submitted flag is false, with false used when the flag is
     * absent, and a token string is stored. If either check fails, nothing is done.
     */
    public static void registerFcmToken() {
        DefaultSharedPrefConstants submittedKey = DefaultSharedPrefConstants.KEY_FCM_REGISTRATION_TOKEN_SUBMITTED_STATUS;
        PreferencesStore preferencesStore = PreferencesHolder.provider;
        // On the first call the store is looked up and cached. Later calls, including the second
        // lookup below, reuse the holder's instance.
        if (preferencesStore == null) {
            preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            PreferencesHolder.provider = preferencesStore;
        }
        if (!preferencesStore.getBoolean(submittedKey, false)) {
            SBGSecurePreferenceConstants tokenKey = SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN;
            PreferencesStore tokenStore = PreferencesHolder.provider;
            if (tokenStore == null) {
                tokenStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                PreferencesHolder.provider = tokenStore;
            }
            if (tokenStore.getString(tokenKey, null) != null) {
                NotificationsPolicy.registerDevice();
            }
        }
    }
}
