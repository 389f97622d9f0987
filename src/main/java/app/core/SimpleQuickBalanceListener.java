/*
 * Default QuickBalanceListener that ignores every argument and only writes the callback's name at
 * info level under one fixed tag, with the logger looked up from CommonsRegistry on first use.
 * onLogoff, onUnregistered and onReceiveRecentActivities are final, so a subclass can override
 * only the other five callbacks.
 */
package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.List;

public class SimpleQuickBalanceListener implements QuickBalanceListener {

    private static final String TAG = "SimpleQuickBalanceListener";

    @Override
    public void onRegistered() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onRegistered()");
    }

    @Override
    public final void onLogoff() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onLogoff()");
    }

    @Override
    public final void onUnregistered() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onUnregistered()");
    }

    @Override
    public void onReceivedAccounts(List<QBAccount> accounts, boolean quickZoneFlag) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onReceivedAccounts()");
    }

    @Override
    public final void onReceiveRecentActivities(List<QBAccount> accounts) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onReceiveRecentActivities()");
    }

    @Override
    public void onReceivedBalance(List<QBAccount> accounts) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onReceivedBalance()");
    }

    /**
     * Logs the text onFailure() rather than the method name, and the SBGError contents are not
     * written.
     */
    @Override
    public void onError(SBGError error) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onFailure()");
    }

    /**
     * Logs updateProgress(); the progress id itself is not written.
     */
    @Override
    public void onProgressUpdate(int progressStringId) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "updateProgress()");
    }

}
