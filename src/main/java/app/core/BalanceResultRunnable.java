package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.json.JsonParserException;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetBalanceResponse;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

final class BalanceResultRunnable implements Runnable {
    private QuickBalanceListener listener;
    private String applicationType;
    private SBGError error;

    BalanceResultRunnable(QuickBalanceListener callback, String appType, SBGError err) {
        listener = callback;
        applicationType = appType;
        error = err;
    }

    /**
     * Delivers the cached balance from its stored JSON. A parse failure is logged, clears stored QB data
     * and dispatches the given error, and a null parse result sends nothing to the listener.
     */
    public void run() {
        //Check if balance is stored in preference
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String balanceString = PreferencesHolder.store.getString(SBGSecurePreferenceConstants.KEY_GET_BALANCE_RESULT_SECURE);
        boolean noStoredBalance = balanceString == null || balanceString.isEmpty();
        if (!noStoredBalance) {
            try {
                QBGetBalanceResponse qbGetBalanceResponse = new DefaultParserConfig().getParser().parse(balanceString, QBGetBalanceResponse.class);
                if (qbGetBalanceResponse != null)
                    listener.onReceivedBalance(qbGetBalanceResponse.getAccountList());
            } catch (JsonParserException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(QuickBalancePolicy.TAG, e);
                QuickBalancePolicy.failBalanceRefresh(applicationType, listener, error);
            }
        } else {
            // With nothing cached, this clears all stored QB data and dispatches the given error.
            QuickBalancePolicy.failBalanceRefresh(applicationType, listener, error);
        }
    }
}
