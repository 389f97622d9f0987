/*
 * Drives the MeltaTecClient.INSTANCE singleton through its lifecycle. startMeltaTec starts it from
 * STOPPED with a fresh customer session ID (CSID), and picks the server URL and customer ID by
 * environment. changeContext and updateCsid act only while the client is STARTED or STARTING, and
 * updateState forwards resume, stop and pause. The preferences store holds the current CSID and a
 * flag asking the next updateCsid to make a new one; setCsidChangeStatus sets that flag, and
 * generateCsid saves each new CSID and clears it. The logger and store holders are filled from
 * CommonsRegistry whenever they are null, and client errors are logged rather than thrown.
 */
package org.qualaro.bank.meltatec;

import android.app.Application;

import com.meltatec.client.android.sdk.MeltaTecClient;
import com.meltatec.client.android.sdk.contract.ExtendedOptions;
import com.meltatec.client.android.sdk.contract.State;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.UUID;

import app.core.MeltaTecFeature;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

import org.telratro.morello.util.MeltaTecEnvironmentSetting;
import org.telratro.morello.util.PList;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

/**
 * Static entry point for the MeltaTec client. Every public method does nothing unless the MeltaTec
 * feature flag is on.
 */
public final class MeltaTec {
    private MeltaTec() {
    }


    static {
        new MeltaTec();
    }

    /**
     * Tag on every log line this class writes.
     */
    private static final String TAG = "MeltaTec";

    /**
     * Starts MeltaTec SDK.
     *
     * @param application Current application
     */
    public static final void startMeltaTec(Application application) {
        if (MeltaTecFeature.Companion.isMeltaTecEnabled()) {
            State meltaTecState = MeltaTecClient.INSTANCE.getState();
            // The logger holder may still be empty. It is looked up from the registry here, and
            // the same check comes before every log call in this class.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "Current MeltaTec state for startMeltaTec: " + meltaTecState);

            // Starting happens only from STOPPED, so a repeat call while the client is STARTED or
            // STARTING leaves it alone and keeps its CSID.
            if (meltaTecState == State.STOPPED) {
                // This runs before the try block, so the new CSID is saved and the change flag
                // cleared even if the start below then fails.
                String csid = generateCsid();
                try {
                    ExtendedOptions extendedOptions = new ExtendedOptions();
                    extendedOptions.setEnableHybridSolution(true);
                    // The one environment name picks both the server URL here and the customer ID
                    // in the switch below.
                    String environment = MeltaTecEnvironmentSetting.getMeltaTecEnvironment();
                    String serverUrl = PList.getMeltaTecUrl(environment);
                    String meltaTecCustomerId;
                    // valueOf throws for a name that is not a MeltaTecEnv constant. The catch
                    // below logs that as a warning, and the client is not started. Only PROD uses
                    // the production customer ID; every other environment uses the test ID.
                    switch (MeltaTecEnvironmentSetting.MeltaTecEnv.valueOf(environment)) {
                        case PROD:
                            meltaTecCustomerId = MeltaTecCustomerId.WILLOW.getValue();
                            break;
                        default:
                            meltaTecCustomerId = MeltaTecCustomerId.WILLOW_TEST.getValue();
                            break;
                    }
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "MeltaTec serverUrl: " + serverUrl);
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "MeltaTec customerID: " + meltaTecCustomerId);
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "MeltaTec csid: " + csid);
                    // The CSID passed here is the one generateCsid just saved, so a later
                    // updateCsid with no change pending returns this same value from preferences.
                    MeltaTecClient.INSTANCE.start(serverUrl, meltaTecCustomerId, application, csid, extendedOptions, null);
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "MeltaTec Started. Current state: " + MeltaTecClient.INSTANCE.getState());
                } catch (Exception e) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "Error starting MeltaTec client " + e);
                }
            }
        }
    }

    /**
     * Changes context.
     *
     * @param context context
     */
    public static final void changeContext(String context) {
        if (MeltaTecFeature.Companion.isMeltaTecEnabled()) {
            State meltaTecState = MeltaTecClient.INSTANCE.getState();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "Current MeltaTec state for changeContext: " + meltaTecState);
            // In any other state the context is dropped, and only the state debug line above is
            // logged.
            if (meltaTecState == State.STARTED || meltaTecState == State.STARTING) {
                try {
                    MeltaTecClient.INSTANCE.changeContext(context);
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "MeltaTec context changed: " + context);
                } catch (Exception e) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "Error changing context: " + e);
                }
            }
        }
    }

    /**
     * Returns the CSID now in use. If a change is pending and the client is STARTED or STARTING, a
     * new one is made and sent to the client. Otherwise the stored value is returned, and "" is
     * returned when the feature is off.
     */
    public static final String updateCsid() {
        // Stays "" when the feature flag is off, because the block below is skipped.
        String csid = "";
        if (MeltaTecFeature.Companion.isMeltaTecEnabled()) {
            State meltaTecState = MeltaTecClient.INSTANCE.getState();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "Current MeltaTec state for updateCsid: " + meltaTecState);
            if (meltaTecState == State.STARTED || meltaTecState == State.STARTING) {
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // Reads false when the flag was never written, so no new CSID is made unless
                // setCsidChangeStatus(true) ran first.
                boolean shouldChangeMeltaTecCsid = PreferencesHolder.store.getBoolean(DefaultSharedPrefConstants.KEY_IS_CHANGE_MELTATEC_CSID, false);
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, "isMeltaTecCSIDToBeChanged? " + shouldChangeMeltaTecCsid);
                if (shouldChangeMeltaTecCsid) {
                    // generateCsid saves the new value and clears the flag before the client is
                    // told, so one pending request makes at most one new CSID even if the update
                    // below throws.
                    csid = generateCsid();
                    try {
                        MeltaTecClient.INSTANCE.updateCustomerSessionID(csid);
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(TAG, "MeltaTec csid Updated - " + csid);
                        return csid;
                    } catch (Exception e) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.warn(TAG, "Error updating customer session id: " + e);
                        // Returns the new CSID, already saved in preferences, even though the
                        // client did not accept it.
                        return csid;
                    }
                }
            }
            // Reached when the client is not STARTED or STARTING, or when no change is pending.
            // The stored CSID is returned, with "" as the default.
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            csid = PreferencesHolder.store.getStringOrDefault(DefaultSharedPrefConstants.KEY_MELTATEC_CSID, "");
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "MeltaTec csid from Preference- " + csid);
        }
        return csid;
    }

    /**
     * Maps each event to the client call of the same name, then logs the resulting state.
     */
    public static final void updateState(MeltaTecStateChangeEvent event) {
        if (MeltaTecFeature.Companion.isMeltaTecEnabled()) {
            try {
                // A null event makes this switch throw NullPointerException. That happens inside
                // the try, so it is caught and logged like any client error.
                switch (event) {
                    case RESUME:
                        MeltaTecClient.INSTANCE.resume();
                        break;
                    case STOP:
                        MeltaTecClient.INSTANCE.stop();
                        break;
                    case PAUSE:
                        MeltaTecClient.INSTANCE.pause();
                        break;
                }
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, "Updated MeltaTec state: " + MeltaTecClient.INSTANCE.getState());
            } catch (Exception e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                // Failures here are logged at debug level, unlike the warnings that the start and
                // context errors produce.
                LoggerHolder.logger.debug(TAG, "Error updating MeltaTec state: " + e);
            }
        }
    }

    /**
     * Stores the flag that updateCsid reads to decide whether to make a new CSID. With the feature
     * off nothing is written, and the stored flag keeps its old value.
     */
    public static final void setCsidChangeStatus(boolean isChangeMeltaTecCsid) {
        if (MeltaTecFeature.Companion.isMeltaTecEnabled()) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "Set MeltaTec CSID change status - " + isChangeMeltaTecCsid);
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.store.putBoolean(DefaultSharedPrefConstants.KEY_IS_CHANGE_MELTATEC_CSID, isChangeMeltaTecCsid);
        }
    }

    /**
     * Each CSID is a random UUID string of 36 characters including hyphens. It is saved under
     * KEY_MELTATEC_CSID so updateCsid can return it later.
     */
    private static String generateCsid() {
        // UUID.randomUUID gives a random version 4 UUID, so each call yields a new value.
        String csid = UUID.randomUUID().toString();
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putString(DefaultSharedPrefConstants.KEY_MELTATEC_CSID, csid);
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "New MeltaTec CSID generated - " + csid);
        // Clearing the flag here means any new CSID, whether made by start or by update, uses up a
        // pending change request.
        setCsidChangeStatus(false);
        return csid;
    }


    /**
     * startMeltaTec chooses WILLOW for the PROD environment and WILLOW_TEST for every other one.
     */
    enum MeltaTecCustomerId {
        WILLOW("willow"),
        WILLOW_TEST("willowtest");

        private final String value;

        MeltaTecCustomerId(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }
}
