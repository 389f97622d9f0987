/*
 * Common base for quick-balance screens that reacts to QuickBalanceListener callbacks.
 * Registration clears the session, logoff finishes the screen, and unregistration clears the
 * stored balance with a message before finishing; these three are final. The account,
 * recent-activity and balance callbacks are empty hooks for subclasses to override. Errors hide
 * the progress display before handleError runs, and progress updates show the resolved message
 * string, both through runOnUiThread.
 */
package org.qualaro.bank.quickbalance.ui.activity;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.List;

import app.core.BaseAppCompatActivity;
import app.core.QuickBalanceListener;
import app.core.QuickBalancePolicy;

public abstract class BaseQuickBalanceActivity extends BaseAppCompatActivity implements QuickBalanceListener {

	@Override
	public final void onRegistered() {
		QuickBalancePolicy.clearSession(this);
	}

	@Override
	public final void onLogoff() {
		finish();
	}

	@Override
	public final void onUnregistered() {
		 QuickBalancePolicy.clearBalanceWithMessage("Unregistered");
		 finish();
	}

	@Override
	public void onReceivedAccounts(List<QBAccount> accounts, boolean quickZoneFlag) {
	}

	@Override
	public void onReceiveRecentActivities(List<QBAccount> accounts) {
	}
	
	@Override
	public void onReceivedBalance(List<QBAccount> accounts) {
	}
	
	@Override
	public void onError(SBGError sbgError) {
		runOnUiThread(new BaseAppCompatActivity.ProgressUpdater(this, false, null));
		handleError(sbgError);
	}

	@Override
	public final void onProgressUpdate(int progressStringId) {
		String progressMessage = getString(progressStringId);
		
		runOnUiThread(new BaseAppCompatActivity.ProgressUpdater(this, true, progressMessage));
	}
}
