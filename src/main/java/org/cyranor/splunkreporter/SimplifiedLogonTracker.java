package org.cyranor.splunkreporter;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Map;

import app.core.ApplicationBase2;
import app.core.AnalyticsTracker;
import app.core.AnalyticsReporter;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.CredentialBytes;
import app.core.CredentialEmpty;
import app.core.FullCredentialAuth;
import app.core.CredentialSuccess;
import app.core.AuthOperation;
import app.core.HwBackedOperation;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.NoOpDebugSwitch;
import app.core.SplunkFeatures;

/**
 * Allows the customization of transaction tracking for simplified logon usages
 * This class uses Splunk features to track the events produced in specific transactions
 */
public enum SimplifiedLogonTracker {
    /**
     * Single shared instance. Starting a transaction overwrites lastTransactionId, so only the
     * most recent one can be stopped.
     */
    INSTANCE;
    private static final String TAG = SimplifiedLogonTracker.class.getSimpleName();

    /**
     * Starts analytics only if it is not already running. Falls back to NoOpDebugSwitch when no
     * AnalyticsReporter is registered, and looks up ConfigStore lazily.
     */
    public void init() {
        AnalyticsReporter analytics = CommonsRegistry.INSTANCE.isRegistered(AnalyticsReporter.class) ?
                CommonsRegistry.INSTANCE.lookup(AnalyticsReporter.class) :
                new NoOpDebugSwitch();

        if (!analytics.isStarted()) {
            Object[] args = new Object[3];
            args[0] = ApplicationBase2.getInstance();
            if (ConfigHolder.configStore == null) {
                ConfigHolder.configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            args[1] = ConfigHolder.configStore.getString("splunk.service.url");
            if (ConfigHolder.configStore == null) {
                ConfigHolder.configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            args[2] = ConfigHolder.configStore.getString("splunk.service.token");
            AnalyticsReporter actual = CommonsRegistry.INSTANCE.isRegistered(AnalyticsReporter.class) ?
                    CommonsRegistry.INSTANCE.lookup(AnalyticsReporter.class) :
                    new NoOpDebugSwitch();
            // The argument order is application context, Splunk service URL, then token.
            actual.log(args);
        }
    }

    // Active and last transaction identifier
    private String lastTransactionId;

    /**
     * Allows to start a transaction depending in the given authentication operation
     *
     * @param operation the authentication operation
     */
    public void startTransaction(AuthOperation operation) {

        // The credential type picks the name: CredentialFull gives FULL_CREDENTIAL,
        // CredentialBytes gives SECURITY_NUMBER, CredentialEmpty gives PASSWORD, and
        // CredentialSuccess or HwBackedOperation gives FINGERPRINT. A null operation falls through
        // to the log.
        if (operation instanceof FullCredentialAuth) {
            SimplifiedLogonTransaction loginType = SimplifiedLogonTransaction.FULL_CREDENTIAL;
            init();
            // When Splunk is disabled, no id is stored, so a later stop only logs.
            if (SplunkFeatures.Enabled.isEnabled()) {
                lastTransactionId = AnalyticsTracker.startTransaction(loginType.getTransactionName());
            }
        } else if (operation instanceof CredentialBytes) {
            SimplifiedLogonTransaction loginType = SimplifiedLogonTransaction.SECURITY_NUMBER;
            init();
            if (SplunkFeatures.Enabled.isEnabled()) {
                lastTransactionId = AnalyticsTracker.startTransaction(loginType.getTransactionName());
            }
        } else if (operation instanceof CredentialEmpty) {
            SimplifiedLogonTransaction loginType =SimplifiedLogonTransaction.PASSWORD;
            init();
            if (SplunkFeatures.Enabled.isEnabled()) {
                lastTransactionId = AnalyticsTracker.startTransaction(loginType.getTransactionName());
            }
        } else if (operation instanceof CredentialSuccess || operation instanceof HwBackedOperation) {
            SimplifiedLogonTransaction loginType = SimplifiedLogonTransaction.FINGERPRINT;
            init();
            if (SplunkFeatures.Enabled.isEnabled()) {
                lastTransactionId = AnalyticsTracker.startTransaction(loginType.getTransactionName());
            }
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(TAG, "credential type was not defined");
        }
    }

    /**
     * Allows to cancel a transaction using the logon reason
     *
     * @param reason the logon reason
     */
    public void cancelTransaction(SimplifiedLogonReason reason) {
        // Every cancel and stop overload ends the same way, through stopTransaction().
        stopTransaction();
    }

    /**
     * Allows to cancel a transaction using a text reason
     *
     * @param error the error text
     */
    public void cancelTransaction(String error) {
        stopTransaction();
    }

    /**
     * Explicitly cancel a tranction using a user action
     *
     * @param action  the interaction performed by the customer
     * @param options the action options
     */
    public void cancelTransaction(String action, Map<String, Object> options) {
        stopTransaction();
    }

    /**
     * Stops and clears the active id. A second call, or a call with no started transaction, only
     * logs.
     */
    public void stopTransaction() {
        if (lastTransactionId != null) {
            AnalyticsTracker.stopTransaction(lastTransactionId);
            lastTransactionId = null;
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(TAG, "No active transaction to stop");
        }
    }

    public void stopTransaction(Map<String, Object> data) {
        stopTransaction();
    }
}
