/*
 * Callbacks for quick balance events: registration, logoff, unregistration, account lists with a
 * quick-zone flag, recent activities, balances and progress updates given as an int id.
 */
package app.core;

import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.List;

/**
 * Quick balance lifecycle callbacks. Errors arrive through the inherited CompassErrorCallback method.
 */
public interface QuickBalanceListener extends app.core.CompassErrorCallback {

    void onRegistered();
    void onLogoff();
    void onUnregistered();
    void onReceivedAccounts(List<QBAccount> accounts, boolean quickZoneFlag);
    void onReceiveRecentActivities(List<QBAccount> accounts);
    void onReceivedBalance(List<QBAccount> accounts);
    void onProgressUpdate(int progressStringId);

}
