/*
 * Builds an editable settings row for each selected quick-balance account and, on Done, validates
 * the gauge limits and saves the settings through QuickBalancePolicy. initContent reads the
 * account map and the display order from the intent, inflates one row per account and keeps that
 * row's views in parallel arrays indexed by row position; the listeners, the validation and the
 * saving all read those arrays by the same index. When the intent carries quickZoneFlag "Y", no
 * rows are built and preferences are saved at once with no account settings. Validation marks bad
 * fields, shows per-row error text and opens the first failing row with the keyboard on the
 * offending field.
 */
package org.qualaro.bank.quickbalance.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrifen.banking.android.commons.ui.snackbar.SnackbarMessage;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccountSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.core.AppInfoUtils;
import app.core.ApplicationBase2;
import app.core.BaseClickListener;
import app.core.DebouncedClickListener2;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.QuickBalancePolicy;
import app.core.SnackbarHelper;
import app.core.ViewUtils;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public class QBAccountSettingsActivity extends BaseQuickBalanceActivity {

	/**
	 * Maps account key to account and is replaced by the map passed in the intent; its size sets
	 * the length of every per-row array and the loop bounds used in validation and saving.
	 */
	private Map<String, QBAccount> selectedAccounts = new HashMap<String, QBAccount>();
	private LinearLayout accountLayout;

	private ImageView[] toggleIcons = null;
	private LinearLayout[] detailsLayouts;
	private TextView[] nameViews;
	private View[] accountViews;

	private EditText[] minFields;
	private EditText[] maxFields;

	private View[] advancedLayouts;

	private SwitchCompat[] barGraphToggles = null;

	SwitchCompat[] balanceToggles = null;

	private ImageView[] chevronIcons;

	private TextView[] errorViews=null;
	/**
	 * Set only by onResumeSetup, and only once rows exist.
	 */
	private boolean initialised = false;

	private TextView[] balanceViews;

	private TextView[] bsbViews;

	private TextView[] accountNumViews;

	@Override
	public final void configureToolbar(boolean isInitialLaunch) {
		super.configureToolbar(true);
		setTitle(R.string.quick_balance_settings);
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.quick_balance_setup_customise);

		String subnFlag = getIntent().getStringExtra("quickZoneFlag");
		if (subnFlag != null && "Y".equals(subnFlag)) {
			// The shared preferences store is looked up lazily; the same lazy pattern guards
			// LoggerHolder.logger in each catch block below.
			if (PreferencesHolder.prefs == null) {
				PreferencesHolder.prefs = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
			}
			// The quick-zone path passes null settings together with the stored quick-pay flag,
			// which defaults to true when unset.
			QuickBalancePolicy.savePreferences(null,
					PreferencesHolder.prefs.getBoolean(DefaultSharedPrefConstants.KEY_IS_ALLOW_QUICK_PAY, true),
					"MOBILE", this);
		} else {
			// Capture analytic
			AnalyticKey.trackView(AnalyticKey.LEGACY_MONEY_METER);

			// Get parameters from intent
			Button button = (Button) findViewById(R.id.qb_registration_done_Button);
			// selectedList fixes the display order of the rows; each of its entries is looked up
			// as a key in the selectedaccounts map.
			List<String> selectedList = getIntent().getStringArrayListExtra("selectedList");
			@SuppressWarnings("unchecked")
			HashMap<String, QBAccount> tempHashMap = (HashMap<String, QBAccount>) getIntent()
					.getSerializableExtra("selectedaccounts");
			selectedAccounts = tempHashMap;

			accountLayout = (LinearLayout) findViewById(R.id.mm_accountLayout);
			WebViewUtils.setClickListener(button, doneClickListener);

			// Each array below is allocated only while it is still null, so a repeated call reuses
			// the existing arrays at their first size.
			int numSelected = selectedAccounts.size();

			// Create the view arrays for the selected accounts
			if (balanceToggles == null)
				balanceToggles = new SwitchCompat[numSelected];
			if (barGraphToggles == null)
				barGraphToggles = new SwitchCompat[numSelected];
			if (chevronIcons == null)
				chevronIcons = new ImageView[numSelected];
			if (detailsLayouts == null)
				detailsLayouts = new LinearLayout[numSelected];
			if (toggleIcons == null)
				toggleIcons = new ImageView[numSelected];
			if (errorViews == null)
				errorViews = new TextView[numSelected];
			if (nameViews == null)
				nameViews = new TextView[numSelected];
			if (balanceViews == null)
				balanceViews = new TextView[numSelected];
			if (bsbViews == null)
				bsbViews = new TextView[numSelected];
			if (accountNumViews == null)
				accountNumViews = new TextView[numSelected];
			for (int i = 0; i < selectedList.size(); i++) {
				// Get the account object
				String key = selectedList.get(i);
				QBAccount quickAccount = selectedAccounts.get(key);

				// Init array of views for this account
				if (accountViews == null)
					accountViews = new View[numSelected];
				accountViews[i] = View.inflate(this, R.layout.nr_qb_gauge_select, null);
				// The row's tag holds the account key; saving later parses this tag as an integer
				// and passes it as the account identifier.
				accountViews[i].setTag(key);

				toggleIcons[i] = (ImageView) accountViews[i].findViewById(R.id.toggle_account_settings);
				toggleIcons[i].setVisibility(View.VISIBLE);
				// The index tag lets shared handlers find this row's entries in the parallel
				// arrays.
				toggleIcons[i].setTag(Integer.valueOf(i));

				nameViews[i] = (TextView) accountViews[i].findViewById(R.id.qb_setting_account_name_TV);
				// The alias, BSB and account number all pass through Html.fromHtml, so
				// entity-encoded text is shown decoded.
				nameViews[i].setText(Html.fromHtml(quickAccount.getAccountAlias()));

				balanceViews[i] = (TextView) accountViews[i].findViewById(R.id.qb_settings_account_balance_TV);
				String tempBalance = ViewUtils.getDisplayBalance(quickAccount);
				AppInfoUtils.isDecimalNumber(tempBalance);
				balanceViews[i].setText(
						Html.fromHtml(AppInfoUtils.formatCurrency(tempBalance)));
				bsbViews[i] = (TextView) accountViews[i].findViewById(R.id.qb_account_bsb_num_TV);
				String bsb = quickAccount.getBsb();
				// The BSB and account-number lines are hidden when the value is null or blank;
				// otherwise they are formatted through their string templates.
				if (bsb != null && !bsb.trim().isEmpty()) {
					bsbViews[i].setText(getString(R.string.qb_bsb_number_template, Html.fromHtml(bsb)));
				} else {
					bsbViews[i].setVisibility(View.GONE);
				}


				accountNumViews[i] = (TextView) accountViews[i].findViewById(R.id.qb_settings_account_num_TV);
				String accountNumber = quickAccount.getAccountNumber();
				if (accountNumber != null && !accountNumber.trim().isEmpty()) {
					accountNumViews[i].setText( getString(R.string.qb_acc_number_template, Html.fromHtml(accountNumber)) );
				} else {
					accountNumViews[i].setVisibility(View.GONE);
				}

				// Recent Transactions
				SwitchCompat transactionToggle = (SwitchCompat) accountViews[i]
						.findViewById(R.id.include_recent_trns_TB);
				transactionToggle.setChecked(quickAccount.isShowActivities());

				// Advanced settings layout
				if (advancedLayouts == null)
					advancedLayouts = new View[numSelected];
				advancedLayouts[i] = accountViews[i]
						.findViewById(R.id.qb_advanced_settings_advanced_Layout);

				boolean showBalance = quickAccount.isShowBalance();
				balanceToggles[i] = (SwitchCompat) accountViews[i].findViewById(R.id.qb_show_balance_TB);
				balanceToggles[i].setChecked(showBalance);

				// Access to the toggles for events
				barGraphToggles[i] = (SwitchCompat) accountViews[i].findViewById(R.id.qb_show_bar_graph_TB);
				// The listener is attached before setChecked, and CompoundButton notifies only on
				// an actual change, so a stored true state fires it and opens the advanced layout,
				// while false leaves the layout as inflated.
				barGraphToggles[i].setOnCheckedChangeListener(advancedToggleListener);
				barGraphToggles[i].setTag(Integer.valueOf(i));

				// Set as checked if previously set to show
				boolean checked = quickAccount.isShowGauge();
				barGraphToggles[i].setChecked(checked);

				// Error msg text
				errorViews[i] = (TextView) accountViews[i].findViewById(R.id.qb_account_setting_min_max_error_msg_TV);

				// Get access to details layout resource
				detailsLayouts[i] = (LinearLayout) accountViews[i]
						.findViewById(R.id.qb_account_settings_Layout);

				// Access to input fields
				if (minFields == null)
					minFields = new EditText[numSelected];
				minFields[i] = (EditText) accountViews[i].findViewById(R.id.nr_qb_gauge_min);
				String lowBalance = quickAccount.getLowBalance();

				// The minimum is prefilled only when the gauge is on and the stored low balance
				// parses as a decimal.
				if (quickAccount.isShowGauge() && AppInfoUtils.isDecimalNumber(lowBalance)
						) {
					minFields[i].setText(lowBalance);
				}
				// Both limit fields use AmountInputFilter, so their text always stays within the
				// amount pattern.
				minFields[i].setFilters(new InputFilter[] { new AmountInputFilter() });

				// Access to input fields
				if (maxFields == null)
					maxFields = new EditText[numSelected];
				maxFields[i] = (EditText) accountViews[i].findViewById(R.id.nr_qb_gauge_max);
				if ((quickAccount.isShowGauge())) {
					// The maximum prefers a non-empty credit limit, and otherwise uses the high
					// balance when it is a decimal of zero or more. For example, an empty credit
					// limit and a high balance of "500" give "500", while "-20" leaves the field
					// empty.
					if (quickAccount.getCreditLimit() != null && quickAccount.getCreditLimit().length() != 0) {
						maxFields[i].setText(quickAccount.getCreditLimit());
					} else if (AppInfoUtils.isDecimalNumber(quickAccount.getHighBalance())
							&& Double.parseDouble(quickAccount.getHighBalance()) >= 0.0) {
						maxFields[i].setText(quickAccount.getHighBalance());
					}
				}
				maxFields[i].setFilters(new InputFilter[] { new AmountInputFilter() });


				// Details layout
				View detailsView = accountViews[i].findViewById(R.id.qb_acc_details_layout);

				// This tap target carries the row index that toggleDetails reads to decide which
				// row to open.
				detailsView.setTag(Integer.valueOf(i));

				WebViewUtils.setClickListener(detailsView, new BaseClickListener() {
					@Override
					public void onClick(View view) {
						toggleDetails(view, false);
					}
				});
				// Rows after the first get explicit full-width, wrap-height layout params before
				// being added to accountLayout.
				if (i != 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					accountViews[i].setLayoutParams(params);
				}
				accountLayout.addView(accountViews[i]);
			}

		}
		// Any failure while hiding the keyboard is logged rather than stopping setup.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			// HIDE_IMPLICIT_ONLY, so a keyboard the user opened explicitly
			// stays up.
			imm.hideSoftInputFromWindow(accountLayout.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		} catch (Exception e) {
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.error("QBAccountSettingsActivity", e);
		}
	}

	/**
	 * Shows a row's advanced layout while its bar-graph switch is on and hides it when off,
	 * finding the row through the switch's index tag.
	 */
	private final CompoundButton.OnCheckedChangeListener advancedToggleListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position = ((Integer) buttonView.getTag()).intValue();
			if (isChecked) {
				advancedLayouts[position].setVisibility(View.VISIBLE);
				return;
			}
			advancedLayouts[position].setVisibility(View.GONE);
		}
	};

	/**
	 * Nothing is saved unless validation passes for every gauge-enabled row; without a network
	 * connection, only a snackbar appears and the settings stay on screen.
	 */
	private final DebouncedClickListener2 doneClickListener = new DebouncedClickListener2() {
		@Override
		public final void onDebouncedClick(final View view) {
			final QBAccountSettingsActivity owner = QBAccountSettingsActivity.this;
			// The keyboard is hidden before validation, because validation may reopen it on a
			// failing field.
			ViewUtils.hideKeyboard(owner, owner.getCurrentFocus());
			if (isRetrying()) {


				if (NetworkCheck.isConnected(owner)) {
					QBAccountSettingsActivity.trackAction(AnalyticKey.LEGACY_MONEY_METER_REGISTER);
					ArrayList<QBAccountSettings> goodSettings = new ArrayList<QBAccountSettings>();

					for (int i = 0; i < selectedAccounts.size(); i++) {
						double lowBalance = 0;
						double highBalance = 0;

						String accountNumText = accountNumViews[i].getText().toString();
						// The account number is recovered from the displayed text after its first
						// space, so "Acc 12345" yields "12345"; text with no space is taken whole,
						// because indexOf returns -1.
						String accountNumber = accountNumText.substring(accountNumText.indexOf(" ") + 1);
						int tempaliasint = Integer.valueOf(accountViews[i].getTag().toString()).intValue();

						boolean temp = barGraphToggles[i].isChecked();

						// Limits are read only when the gauge is on; otherwise both stay 0. A
						// parse failure is logged and also leaves zeros for that row.
						if (temp) {
							try {
								String minText = minFields[i].getText().toString();
								String maxText = maxFields[i].getText().toString();
								lowBalance = Double.parseDouble(minText);
								highBalance = Double.parseDouble(maxText);
							} catch (Exception e) {
								if (LoggerHolder.logger == null) {
									LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
								}
								LoggerHolder.logger.error("QBAccountSettingsActivity", e);
							}
						}

						// Get recent transaction switch
						boolean transactionState = false;
						SwitchCompat trnToggle = (SwitchCompat) accountViews[i]
								.findViewById(R.id.include_recent_trns_TB);
						// A row without the transaction switch records transactions as off.
						if (trnToggle != null) {
							transactionState = trnToggle.isChecked();
						}


						goodSettings.add(new QBAccountSettings(tempaliasint, lowBalance, highBalance, balanceToggles[i].isChecked(),
								transactionState, temp, accountNumber));

					}
					if (PreferencesHolder.prefs == null) {
						PreferencesHolder.prefs = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
					}
					// Settings go in row order, together with the quick-pay flag, which defaults
					// to true.
					QuickBalancePolicy.savePreferences(goodSettings,
							PreferencesHolder.prefs.getBoolean(DefaultSharedPrefConstants.KEY_IS_ALLOW_QUICK_PAY, true),
							"MOBILE", owner);
				} else {
					SnackbarMessage.Builder builder = new SnackbarMessage.Builder();
					builder.messageResId = R.string.no_internet_connection;
					final SnackbarMessage build = builder.build();
					SnackbarHelper.show(owner.findViewById(android.R.id.content), build);
				}
			}
		}
	};

	/**
	 * Checks every row whose bar-graph switch is on and returns true only when all of them have
	 * valid limits; rows with the switch off are skipped. Each checked field's border is set to
	 * the error or normal drawable, and each checked row's error text is shown or hidden.
	 */
	protected final boolean isRetrying() {

		int numSelected = selectedAccounts.size();
		boolean retVal = true;

		for (int i = 0; i < numSelected; i++) {
			if (barGraphToggles[i].isChecked()) {
				String gotMinstr = minFields[i].getText().toString();
				String gotMaxstr = maxFields[i].getText().toString();

				int errorCode = -1;
				boolean isMinError = false;

				// MIN
				int lowBalenLen = gotMinstr.length();
				// Empty text and a lone "." are the incomplete forms AmountInputFilter lets
				// through, and both count as missing.
				if ((lowBalenLen == 0) || (".".equals(gotMinstr))) {
					errorCode = R.string.mm_validationerror1;
					isMinError = true;
					minFields[i].setBackgroundResource(R.drawable.input_box_error_border);

				} else {
					minFields[i].setBackgroundResource(R.drawable.input_box_border);
				}

				// MAX
				int highBalenLen = gotMaxstr.length();
				if ((highBalenLen == 0) || (".".equals(gotMaxstr))) {
					errorCode = R.string.mm_validationerror2;
					maxFields[i].setBackgroundResource(R.drawable.input_box_error_border);
				} else {
					maxFields[i].setBackgroundResource(R.drawable.input_box_border);
				}

				// Later assignments override earlier codes, so two empty fields report error5
				// instead of error1 or error2.
				if ((lowBalenLen == 0) && (highBalenLen == 0)) {
					errorCode = R.string.mm_validationerror5;
				}

				// Both valid?
				if ((!".".equals(gotMinstr)) && (!".".equals(gotMaxstr))) {
					try {
						if (Double.parseDouble(gotMinstr) >= Double.parseDouble(gotMaxstr)) {
							errorCode = R.string.mm_validationerror3;
						}
					} catch (NumberFormatException e) {
						if (LoggerHolder.logger == null) {
							LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
						}
						LoggerHolder.logger.error("QBAccountSettingsActivity", e);
						if (errorCode == -1) {
							errorCode = R.string.mm_validationerror4;
						}
					}
				} else {
					errorCode = R.string.mm_validationerror4;
				}

				// Error?
				if (errorCode != -1) {
					// Show error text view
					errorViews[i].setVisibility(View.VISIBLE);
					// Set correct error string
					errorViews[i].setText(errorCode);
					// Switch view to correct expanded layout
					if (retVal) {
						toggleDetails(accountViews[i]
								.findViewById(R.id.qb_acc_details_layout), true);
						if (isMinError) {
							minFields[i].requestFocus();
							focusAndShowKeyboard(minFields[i]);
						} else {
							maxFields[i].requestFocus();
							focusAndShowKeyboard(maxFields[i]);
						}
					}
					retVal = false;
				} else {
					// Reset error handling when all good
					errorViews[i].setVisibility(View.GONE);
				}
			}
		}

		return retVal;
	}

	/**
	 * Accordion: every other row is collapsed. With fromValidation true, the target row is always
	 * opened; otherwise it toggles. The keyboard is hidden only for taps, not for validation. The
	 * view's tag must be a row index.
	 */
	private void toggleDetails(View view, boolean fromValidation) {
		int position = ((Integer) view.getTag()).intValue();
		// Collapses every row except the target and resets its arrow to point down.
		for (int i = 0; i < detailsLayouts.length; i++) {
			if (position != i) {
				detailsLayouts[i].setVisibility(View.GONE);
				toggleIcons[i].setImageResource(R.drawable.ic_arrow_down);
			}
		}
		if ((fromValidation) || (detailsLayouts[position].getVisibility() != View.VISIBLE)) {
			detailsLayouts[position].setVisibility(View.VISIBLE);
			toggleIcons[position].setImageResource(R.drawable.ic_arrow_up);
		} else {
			detailsLayouts[position].setVisibility(View.GONE);
			toggleIcons[position].setImageResource(R.drawable.ic_arrow_down);
		}
		if (!fromValidation){
			hideKeyboard();
		}
	}

	/**
	 * Requests focus, then forces the soft keyboard through the application-wide
	 * InputMethodManager; any exception is logged and ignored.
	 */
	private static void focusAndShowKeyboard(View view) {
		try {
			view.requestFocus();
			((InputMethodManager) ApplicationBase2.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view,
					InputMethodManager.SHOW_FORCED);
			return;
		} catch (Exception e) {
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.error("QBAccountSettingsActivity", e);
		}
	}

	@Override
	public final void onResumeSetup() {
		// Sets initialised once, and only when detailsLayouts holds at least one row; later calls
		// return early.
		if (((initialised) || (detailsLayouts == null) ||
				(detailsLayouts.length <= 0)))
			return;
		initialised = true;
	}


	final class AmountInputFilter implements InputFilter {

		private final QBAccountSettingsActivity owner = QBAccountSettingsActivity.this;

		/**
		 * Accepts 1 to 10 digits, optionally followed by "." and up to two decimals, or empty
		 * text, or a lone ".". For example, "5." and "1234.5" pass, but "12.345" and an 11-digit
		 * number fail. The empty alternative lets the field be cleared.
		 */
		private final Pattern amountPattern = Pattern.compile("[0-9]{1," + 10 + "}+((\\.[0-9]{0,2})?)||(\\.)?");

		public AmountInputFilter() {
		}

		@Override
		public final CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// The whole resulting text is tested, not only the typed characters. Returning null
			// keeps the edit as typed; returning "" drops the inserted text, so a rejected
			// keystroke leaves the field unchanged.
			String destText = dest.toString();
			// Builds the text as it would read after the edit: dest before dstart, plus the
			// source, plus dest from dend.
			String newText = destText.substring(0, dstart) +
					source.subSequence(start, end).toString() + destText.substring(dend);

			// Reject the edit if the resulting text does not match the amount pattern
			return (amountPattern.matcher(newText).matches()) ? null : "";
		}
	}
}
