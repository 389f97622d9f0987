/*
 * Handles completion of the QUICK_BALANCE logon. onLogonComplete keeps the calling activity,
 * stores the session ID and API version, then asks QuickBalancePolicy to load accounts with this
 * object as listener. The account result decides the next screen: settings after a finished
 * registration, or setup for an unregistered user. The registration and balance callbacks show
 * progress, refresh balances and clear the session. Every callback uses the activity field, so
 * onLogonComplete must run first.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.ArrayList;
import java.util.List;

import org.bom.bank.R;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.quickbalance.ui.activity.QBSetUpAccountsActivity;
import org.qualaro.bank.quickbalance.ui.activity.QBSettingsActivity;

/**
 * Concrete implementation of the AbstractPostLogonHandler for handling of QUICK_BALANCE flow
 */
public final class QuickBalancePostLogonHandler extends AbstractPostLoginHandler implements QuickBalanceListener {
    private static final String TAG = "QuickBalancePostLogonHandler";

    /**
     * Set from the logon context; the later callbacks use it, some of them only after checking
     * that it is still valid.
     */
    private BaseAppCompatActivity activity;
    /**
     * Optional account number from the logon parameters, forwarded to the settings screen when it
     * is non-empty.
     */
    private String accountNoToLink;

    @Override
    public boolean handlesLogonType(LogonType logonType) {
        return LogonType.QUICK_BALANCE.equals(logonType);
    }

    @Override
    public void onLogonComplete(Context weakReferenceContext, LogonRequestData logonRequestData, String sessionId) {
        // Assumes the context is a BaseAppCompatActivity. onError goes further and casts it to
        // LogonActivity.
        activity = (BaseAppCompatActivity) weakReferenceContext;
        // logonRequestData must be non-null here; the extra parameter is read only when the
        // request carries parameters.
        if(logonRequestData.hasParams())
            accountNoToLink = logonRequestData.getAdditionalParams().get("kAccountNoToLinkToQZ_Settings");
        // Store MM session ID and API version
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The session ID and API version are stored before the blank check below, so even a null
        // or blank ID is written.
        PreferencesHolder.preferences.putString(SBGSecurePreferenceConstants.KEY_MM_SESSION_ID, sessionId);
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.preferences.putString(DefaultSharedPrefConstants.KEY_MM_API_VERSION, "02.00");

        // A null or blank session ends the flow here: no accounts load and the activity stays
        // open.
        if(sessionId == null || sessionId.trim().isEmpty()){
            return;
        }

        QuickBalancePolicy.loadAccounts("MOBILE", this);
    }

    @Override
    public void onRegistered() {
        if (ActivityUtils.isActivityValid(activity)) {
            String message = activity.getString(R.string.qb_restoring_preferences);
            activity.runOnUiThread(new ProgressUpdater(activity, true, message));
        }
        // The balance result arrives in onReceivedBalance, which clears the Quick Balance session.
        QuickBalancePolicy.refreshBalance("MOBILE:QZ_SETUP", this, true);
    }

    @Override
    public void onLogoff() {
        finishActivity(activity);
    }

    @Override
    public void onUnregistered() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onUnregistered()");
    }

    @Override
    public void onReceivedBalance(List<QBAccount> balances) {
        QuickBalancePolicy.clearSession(this);
    }

    /**
     * Registered, with registration done and the CAN unchanged: open settings. Registered in any
     * other state: restore preferences and open nothing yet. Not registered: open account setup.
     * Either screen receives the account list, and the calling activity is finished.
     */
    @Override
    public void onReceivedAccounts(List<QBAccount> accounts, boolean registered) {
        Intent intent;
        if(registered) {
            if(QuickBalancePolicy.isRegistrationDone() && !QuickBalancePolicy.isCanChanged()) {
                intent = new Intent(activity, QBSettingsActivity.class);
                if(!TextUtils.isEmpty(accountNoToLink))
                    intent.putExtra("kAccountNoToLinkToQZ_Settings", accountNoToLink);
            }
            else {
                QuickBalancePolicy.restorePreferences("MOBILE", this);
                return;
            }
        }
        else {
            intent = new Intent(activity, QBSetUpAccountsActivity.class);
        }

        // putExtra takes no List, so the accounts are copied to an ArrayList and sent as a
        // Serializable extra.
        ArrayList<QBAccount> arrayList = ListUtils.toArrayList(accounts);
        intent.putExtra("RetrievedAccounts", arrayList);
        if (activity != null) {
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onReceiveRecentActivities(List<QBAccount> balanceList) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onReceiveRecentActivities()");
    }

    @Override
    public void onError(SBGError errorMsg) {
        // Requires the activity to be a LogonActivity; any other type fails the cast.
        if (ActivityUtils.isActivityValid(activity)) {
            ((LogonActivity) activity).onError(errorMsg);
        }
    }

    /**
     * title is a string resource ID; it is resolved against the activity before the progress
     * update is posted to the UI thread.
     */
    @Override
    public void onProgressUpdate(int title) {
        if (ActivityUtils.isActivityValid(activity)) {
            String message = activity.getString(title);
            activity.runOnUiThread(new ProgressUpdater(activity, true, message));
        }
    }
}
