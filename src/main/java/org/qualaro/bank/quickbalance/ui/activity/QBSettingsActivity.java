/*
 * Hosts quick-balance settings as two tabs, one for choosing accounts and one for per-account
 * settings, and swaps fragments between them. Fragments are found by the tags
 * "SelectAccountsFragment" and "AccountSettingsFragment". The tab listener hides, shows, adds or
 * rebuilds them, and keeps the account settings in savedAccountSettings when the user leaves that
 * tab. On start the activity fills the select fragment from the intent, shows a progress dialog
 * and requests a balance refresh. onReceivedBalance then marks the saved accounts as selected,
 * closes the dialog and can jump to the settings tab. The setup button either asks to turn quick
 * balance off or sends settings through QuickBalancePolicy.savePreferences, and only after a
 * network check.
 */
package org.qualaro.bank.quickbalance.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccountSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.BaseTabSelectedListener;
import app.core.ClickHelper;
import app.core.DebouncedClickListener2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.core.LoggerHolder;
import app.core.Logger;
import app.core.NativeDialog;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProgressUpdater;
import app.core.QuickBalancePolicy;
import app.core.SimpleDialogButtonListener;
import app.core.ToggleListener;
import app.core.ViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.quickbalance.ui.fragment.QBAccountSettingsFragment;
import org.qualaro.bank.quickbalance.ui.fragment.QBSelectAccountsFragment;
import org.qualaro.bank.quickbalance.ui.fragment.QBTabItem;

public class QBSettingsActivity extends BaseQuickBalanceActivity implements ToggleListener {

	/**
	 * Used as the log tag for the warning in the tab switch's default case.
	 */
	private static final String TAG = "QBSettingsActivity";

	/**
	 * Set by the tab listener to whichever fragment it just showed or added. The setup button runs
	 * validateInputs only when this is the account settings fragment.
	 */
	private Fragment currentFragment;
	/**
	 * Account number to open in the account settings tab; cleared once used.
	 */
	private String linkAccountNo = null;
	/**
	 * Assigned in initContent, so the null checks below only matter for calls made before that.
	 */
	private FragmentManager fragmentManager;

	/**
	 * setVisible reads this view's children, so it must not run before initContent has assigned
	 * it.
	 */
	private TabLayout tabLayout;

	// kept across tab switches
	private ArrayList<QBAccountSettings> savedAccountSettings = null;
	/**
	 * Kept in order, and each entry is a key into accountsByNumber. Both fragments receive these
	 * two collections, and the setup button walks them index by index.
	 */
	private ArrayList<String> accountNumbers = new ArrayList<>();
	private HashMap<String, QBAccount> accountsByNumber = new HashMap<>();

	/**
	 * The dropShadow argument is ignored and true is always passed up.
	 */
	@Override
	public final void configureToolbar(boolean dropShadow) {

		super.configureToolbar(true);

		setTitle(R.string.quick_balance_settings);
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {

		setContentView(R.layout.activity_quickbalance_settings);

		// The linked account number reaches only the first account settings fragment built,
		// because the tab listener clears it afterwards.
		this.linkAccountNo = getIntent().getStringExtra("kAccountNoToLinkToQZ_Settings");

		this.fragmentManager = getSupportFragmentManager();

		tabLayout = findViewById(R.id.qb_tabs_layout);

		// Tabs are added in QBTabItem order, so a tab's position equals the item's ordinal. The
		// switch below treats position 0 as select accounts and 1 as account settings, and
		// onReceivedBalance uses ACCOUNT_SETTINGS.ordinal().
		for (QBTabItem tabItem : QBTabItem.values()) {

			tabLayout.addTab(tabLayout.newTab().setText(tabItem.getTabTitle()));
		}

		// The listener is registered after the tabs exist, so TabLayout's automatic selection of
		// the first tab never reaches it. That is why the select-accounts fragment is added by
		// hand after this block.
		tabLayout.addOnTabSelectedListener(new BaseTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				FragmentTransaction transaction;

				switch (tab.getPosition()) {
					case 0:
						ViewUtils.hideKeyboard(QBSettingsActivity.this, getCurrentFocus());

						// if current fragment was account settings then get the data and save it for later
						Fragment accoutnSettingsFragment = null;
						if (fragmentManager != null) {
							accoutnSettingsFragment = fragmentManager
									.findFragmentByTag("AccountSettingsFragment");
						}

						// Settings are read before the fragment is hidden, so that returning to
						// tab 1 can rebuild the fragment with the user's edits.
						if (accoutnSettingsFragment instanceof QBAccountSettingsFragment) {
							savedAccountSettings = ((QBAccountSettingsFragment) accoutnSettingsFragment)
									.buildAccountSettings();

							transaction = fragmentManager.beginTransaction();
							transaction.hide(accoutnSettingsFragment);
							transaction.commit();
						}

						// get hold of select accounts fragment
						Fragment selectAccountsFragment = null;
						if (fragmentManager != null) {
							selectAccountsFragment = fragmentManager.findFragmentByTag("SelectAccountsFragment");
						}

						// An existing fragment is shown again rather than recreated, which keeps
						// its selections. A new one is added only on the first visit.
						if (selectAccountsFragment instanceof QBSelectAccountsFragment) {

							transaction = fragmentManager.beginTransaction();
							transaction.show(selectAccountsFragment);
							transaction.commit();
						} else {

							QBSelectAccountsFragment fragment = QBSelectAccountsFragment.newInstance(accountsByNumber,
									accountNumbers, "MOBILE");

							if (fragmentManager != null) {
								transaction = fragmentManager.beginTransaction();
								transaction.add(R.id.fragment_container, fragment, "SelectAccountsFragment");
								transaction.commit();
							}

							selectAccountsFragment = fragment;
						}

						currentFragment = selectAccountsFragment;

						break;
					case 1:
						// hide the select accounts fragment
						Fragment filelSelectAccoutnsFragment = null;
						if (fragmentManager != null) {
							filelSelectAccoutnsFragment = fragmentManager.findFragmentByTag("SelectAccountsFragment");
						}

						if (filelSelectAccoutnsFragment instanceof QBSelectAccountsFragment) {

							transaction = fragmentManager.beginTransaction();
							transaction.hide(filelSelectAccoutnsFragment);
							transaction.commit();
						}

						Fragment filelAccoutnSettingsFragment = null;
						if (fragmentManager != null) {
							filelAccoutnSettingsFragment = fragmentManager
									.findFragmentByTag("AccountSettingsFragment");
						}

						// an existing account settings fragment is replaced by a new one
						boolean quickPayEnabled;
						boolean restorePreviousState;
						// When a settings fragment already exists, its allowQuickPay value is
						// carried over and the fragment is removed. The new one is then restored
						// from savedAccountSettings. Otherwise the stored preference is used, with
						// true as the default.
						if (filelAccoutnSettingsFragment instanceof QBAccountSettingsFragment) {

							quickPayEnabled = ((QBAccountSettingsFragment) filelAccoutnSettingsFragment).allowQuickPay;

							if (fragmentManager != null && filelAccoutnSettingsFragment != null) {
								transaction = fragmentManager.beginTransaction();
								transaction.remove(filelAccoutnSettingsFragment);
								transaction.commit();
							}
							restorePreviousState = true;
						} else {
							// The preferences store is looked up once and cached in the shared
							// holder for later calls.
							if (PreferencesHolder.store == null) {
								PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
							}
							quickPayEnabled = PreferencesHolder.store
									.getBoolean(DefaultSharedPrefConstants.KEY_IS_ALLOW_QUICK_PAY, true);
							restorePreviousState = false;
						}

						// On the first visit null is passed instead of the saved settings, so the
						// fragment starts from the accounts alone.
						QBAccountSettingsFragment accountSettingFragment = QBAccountSettingsFragment.newInstance(
								accountsByNumber, accountNumbers, restorePreviousState ? savedAccountSettings : null, quickPayEnabled,
								linkAccountNo);

						if (fragmentManager != null) {
							transaction = fragmentManager.beginTransaction();
							transaction
									.add(R.id.fragment_container, accountSettingFragment, "AccountSettingsFragment");
							transaction.commit();
						}

						// Cleared so that later visits to this tab do not reapply the linked
						// account.
						linkAccountNo = null;

						currentFragment = accountSettingFragment;
						break;
					// Any other position only logs a warning and leaves the shown fragment
					// unchanged.
					default:
						if (LoggerHolder.logger == null) {
							LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
						}
						LoggerHolder.logger.warn(TAG, "switch default case");
				}
			}
		});

		// the select accounts tab is shown first
		QBSelectAccountsFragment selectAccountsFragment = QBSelectAccountsFragment.newInstance(accountsByNumber,
				accountNumbers, "MOBILE");

		if (fragmentManager != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.fragment_container, selectAccountsFragment, "SelectAccountsFragment");
			transaction.commit();
		}

		// The fragment's account list is filled from the intent after creation. onReceivedBalance
		// matches balances against this list, so it must be set before the refresh returns.
		selectAccountsFragment.accounts = (ArrayList<QBAccount>) getIntent().getSerializableExtra("RetrievedAccounts");

		// The dialog shown here is dismissed in onReceivedBalance through ProgressUpdater.
		showProgressDialog(R.string.qb_restoring_preferences);
		QuickBalancePolicy.refreshBalance("MOBILE:QZ_BALANCE", this, true);

		Button setupButton = findViewById(R.id.qb_setup_button);
		setupButton.setClickable(false);
		ClickHelper.setOnClickListener(setupButton, setupButtonListener);

	}

	@Override
	public final void onReceivedAccounts(List<QBAccount> accounts, boolean quickZoneFlag) {

		if (PreferencesHolder.store == null) {
			PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		boolean quickPayEnabled = PreferencesHolder.store
				.getBoolean(DefaultSharedPrefConstants.KEY_IS_ALLOW_QUICK_PAY, true);
		if (NetworkCheck.isNetworkAvailable(this)) {
			QuickBalancePolicy.savePreferences(null, quickPayEnabled, "MOBILE", this);
		} else {
			handleError(GenericError.NO_INTERNET_CONNECTION);
		}

	}

	@Override
	public final void onReceivedBalance(List<QBAccount> accounts) {

		Fragment fragment = null;
		if (fragmentManager != null) {
			fragment = fragmentManager.findFragmentByTag("SelectAccountsFragment");
		}

		if (fragment instanceof QBSelectAccountsFragment) {
			QBSelectAccountsFragment selectAccountFragment = (QBSelectAccountsFragment) fragment;
			selectAccountFragment.selectedIndexes.clear();
			selectAccountFragment.selectedAccounts.clear();

			for (QBAccount account : accounts) {

				QBAccount accountToUpate = null;

				for (QBAccount fetchedAccount : selectAccountFragment.accounts) {
					if (account.getAccountNumber().equals(fetchedAccount.getAccountNumber())) {
						accountToUpate = fetchedAccount;
						break;
					}
				}

				if (accountToUpate != null) {
					selectAccountFragment.toggleSelection(accountToUpate);
					accountToUpate.setLowBalance(account.getLowBalance());
					accountToUpate.setHighBalance(account.getHighBalance());
					accountToUpate.setShowBalance(account.isShowBalance());
					accountToUpate.setShowGauge(account.isShowGauge());
					accountToUpate.setShowActivities(account.isShowActivities());

					selectAccountFragment.selectedAccounts.put(accountToUpate.getAccountIndex(), accountToUpate);
				}
			}

			// Runs after all selections are applied, so the button state reflects the final
			// selected set.
			selectAccountFragment.updateButtonState();

			// The adapter can be null if the fragment's view has not been built yet. In that case
			// only the data is updated.
			if (selectAccountFragment.adapter != null) {
				selectAccountFragment.adapter.accounts = selectAccountFragment.accounts;
				selectAccountFragment.adapter.notifyDataSetChanged();
			}
		}

		// Dismisses the progress dialog shown in initContent by posting a ProgressUpdater to the
		// UI thread.
		runOnUiThread(new ProgressUpdater(this, false, null));

		// if linkAccountNo is set then show the activity in account settings.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("kAccountNoToLinkToQZ_Settings"))) {
			// find a specific tab and click it
			TabLayout.Tab accountsTab = tabLayout.getTabAt(QBTabItem.ACCOUNT_SETTINGS.ordinal());

			if (accountsTab != null)
				accountsTab.select();
		}

	}

	private DebouncedClickListener2 setupButtonListener = new DebouncedClickListener2() {
		@Override
		public void onDebouncedClick(final View clicked) {

			ViewUtils.hideKeyboard(QBSettingsActivity.this, getCurrentFocus());

			// True only when a settings fragment exists and its showBalanceSwitch is non-null and
			// unchecked. In that case a confirmation dialog leads to deregistering rather than
			// saving, and the method returns.
			boolean transactionDisableAlerts = false;
			{
				Fragment fragment = null;
				if (fragmentManager != null) {
					fragment = fragmentManager.findFragmentByTag("AccountSettingsFragment");
				}

				if (fragment instanceof QBAccountSettingsFragment) {
					QBAccountSettingsFragment accountSettingFragment = (QBAccountSettingsFragment) fragment;
					transactionDisableAlerts = (accountSettingFragment.showBalanceSwitch != null && !accountSettingFragment.showBalanceSwitch.isChecked());
				}
			}

			if (transactionDisableAlerts) {
				new NativeDialog(QBSettingsActivity.this, new SimpleDialogButtonListener() {
					@Override
					public void onPositiveButtonClick() {
						if (!NetworkCheck.isNetworkAvailable(QBSettingsActivity.this)) {
							handleErrorWith(GenericError.NO_INTERNET_CONNECTION, false);
							return;
						}
						QuickBalancePolicy.deregister(QBSettingsActivity.this);
					}
				}).setTitleRes(R.string.turn_off_qb).setMessageRes(R.string.turn_off_qb_msg)
						.setPositiveRes(R.string.turn_off).setNegativeRes(R.string.cancel).build().show();
				return;
			}

			// Validation applies only while the settings tab is current. Invalid input stops the
			// save here.
			if (QBSettingsActivity.this.currentFragment instanceof QBAccountSettingsFragment) {
				QBAccountSettingsFragment currentFrag = (QBAccountSettingsFragment) QBSettingsActivity.this.currentFragment;
				boolean validated = currentFrag.validateInputs();

				if (!validated) {
					return;
				}
			}

			List<QBAccountSettings> currentAccountSettings = null;

			Fragment fragment = null;
			if (fragmentManager != null) {
				fragment = fragmentManager.findFragmentByTag("AccountSettingsFragment");
			}

			if (fragment instanceof QBAccountSettingsFragment) {
				currentAccountSettings = ((QBAccountSettingsFragment) fragment).buildAccountSettings();
			}

			// Builds a fresh settings entry per account in accountNumbers order. A null index
			// becomes 0, null thresholds become 0.0 and a null number becomes "". For example, a
			// low balance of "100.5" becomes 100.5.
			ArrayList<QBAccountSettings> accountSettings = new ArrayList<>();
			// build settings from the selected accounts
			if (accountNumbers != null && !accountNumbers.isEmpty()) {
				for (int i = 0; i < accountNumbers.size(); i++) {

					QBAccount account = accountsByNumber.get(accountNumbers.get(i));

					int index = (account.getAccountIndex() != null) ? Integer.parseInt(account.getAccountIndex()) : 0;
					double low = (account.getLowBalance() != null) ? Double.valueOf(account.getLowBalance()) : 0.0;
					double high = (account.getHighBalance() != null) ? Double.valueOf(account.getHighBalance()) : 0.0;
					boolean fromBalance = account.isShowBalance();
					boolean showActivities = account.isShowActivities();
					boolean showGauge = account.isShowGauge();
					String accountNo = (account.getAccountNumber() != null) ? account.getAccountNumber() : "";

					accountSettings.add(new QBAccountSettings(index, low, high, fromBalance, showActivities, showGauge,
							accountNo));
				}
			}

			// Defaults to true when there is no settings fragment to read allowQuickPay from.
			boolean quickPayEnabled = true;

			fragment = null;
			if (fragmentManager != null) {
				fragment = fragmentManager.findFragmentByTag("AccountSettingsFragment");
			}

			if (fragment instanceof QBAccountSettingsFragment) {

				quickPayEnabled = ((QBAccountSettingsFragment) fragment).allowQuickPay;
			}

			// A rebuild is needed when there is no settings fragment, when the counts differ, or
			// when any position's account number differs ignoring case. For example, fragment
			// entries [A, B] against accounts [A, C] differ at index 1.
			boolean shouldUpdate = currentAccountSettings == null
					|| currentAccountSettings.size() != accountsByNumber.size();
			if (!shouldUpdate) {
				for (int i = 0, len = currentAccountSettings.size(); i < len; i++) {
					QBAccount account = accountsByNumber.get(accountNumbers.get(i));
					QBAccountSettings settings = currentAccountSettings.get(i);
					// account ids do not match
					if (!settings.getAccountNumber().equalsIgnoreCase(account.getAccountNumber())) {
						shouldUpdate = true;
						break;
					}
				}
			}

			if (shouldUpdate) {

				// When the counts differ, each built entry is replaced by the fragment's entry
				// with the same account number, so the user's edits carry over. Accounts with no
				// fragment entry keep their built values.
				if (currentAccountSettings != null && accountNumbers.size() != currentAccountSettings.size()) {
					for (int i = 0; i < accountSettings.size(); i++) {
						for (int j = 0; j < currentAccountSettings.size(); j++) {
							if (currentAccountSettings.get(j).getAccountNumber()
									.equalsIgnoreCase(accountSettings.get(i).getAccountNumber())) {
								accountSettings.set(i, currentAccountSettings.get(j));
							}
						}
					}
					if (NetworkCheck.isNetworkAvailable(QBSettingsActivity.this)) {
						QuickBalancePolicy.savePreferences(accountSettings, quickPayEnabled, "MOBILE", QBSettingsActivity.this);
					} else {
						handleError(GenericError.NO_INTERNET_CONNECTION);
					}
				} else {
					// Counts match but an account number differs, so the freshly built list is
					// sent unchanged.
					if (NetworkCheck.isNetworkAvailable(QBSettingsActivity.this)) {
						QuickBalancePolicy.savePreferences(accountSettings, quickPayEnabled, "MOBILE", QBSettingsActivity.this);
					} else {
						handleError(GenericError.NO_INTERNET_CONNECTION);
					}
				}

			} else {
				// Every account matches by position, so the fragment's own settings are sent as
				// they are.
				if (NetworkCheck.isNetworkAvailable(QBSettingsActivity.this)) {
					QuickBalancePolicy.savePreferences(currentAccountSettings, quickPayEnabled, "MOBILE", QBSettingsActivity.this);
				} else {
					handleError(GenericError.NO_INTERNET_CONNECTION);
				}
			}
		}
	};

	@Override
	public final void setVisible(final boolean enabled) {

		// The cast depends on TabLayout's first child being the LinearLayout that holds one view
		// per tab, in tab order.
		LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
		if (tabStrip != null) {
			// first tab: blocked while disabled or while account settings fail validation
			tabStrip.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (enabled) {
						Fragment fragment = null;
						if (fragmentManager != null) {
							fragment = fragmentManager.findFragmentByTag("AccountSettingsFragment");
						}

						if (fragment instanceof QBAccountSettingsFragment) {
							QBAccountSettingsFragment currentFrag = (QBAccountSettingsFragment) fragment;
							boolean validated = currentFrag.validateInputs();

							// An invalid settings form consumes the touch, which keeps the user on
							// the settings tab until the input passes validation.
							return !validated;
						}
						return false;
					}
					return true;
				}
			});

			// While enabled, the second tab is never blocked, because leaving select accounts
			// needs no validation.
			tabStrip.getChildAt(1).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return !enabled;
				}
			});
		}
	}
}
