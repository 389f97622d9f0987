package app.core;

import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.List;

/**
 * Quick balance lifecycle callbacks. Errors arrive through the inherited CompassErrorCallback method.
 */
public interface QuickBalanceListener extends app.core.CompassErrorCallback {

    void onRegistered3();
    void onLogoff2();
    void onUnregistered2();
    void onReceivedAccounts2(List<QBAccount> accounts, boolean quickZoneFlag);
    void onReceiveRecentActivities2(List<QBAccount> accounts);
    void onReceivedBalance2(List<QBAccount> accounts);
    void onProgressUpdate(int progressStringId);

}
