/*
 * Builds and reads back a per-account balance settings screen. newInstance packs the account map,
 * selected keys, saved settings and flags into the arguments. onCreateView copies the saved
 * settings onto the accounts, then inflates one row per selected key, filling parallel view arrays
 * at that key's position. Rows expand one at a time through toggleDetails, and a row named in the
 * arguments is opened and scrolled to after the first layout pass. validateInputs checks the gauge
 * bounds row by row, and buildAccountSettings turns each filled row back into a QBAccountSettings.
 */
package org.qualaro.bank.quickbalance.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccountSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ForegroundScreen;
import app.core.AppInfoUtils;
import app.core.ApplicationBase2;
import app.core.AnalyticsManager;
import app.core.BaseClickListener;
import app.core.ClickHelper;
import app.core.DecimalInputFilter;
import app.core.ListUtils;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ViewUtils;

import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public class QBAccountSettingsFragment extends BaseQBFragment {
    private static String logTag = "QBSettingsActivity";
    /**
     * The order of these keys fixes each row's index i into every per-row array below; accounts
     * are looked up here by key and receive the saved settings in onCreateView.
     */
    List<String> selectedAccountKeys = new ArrayList<>();
    Map<String, QBAccount> accountsByKey = new HashMap<>();
    /**
     * The per-row arrays are sized to accountsByKey.size() but filled only at indexes of
     * selectedAccountKeys. With 5 accounts and 3 selected, slots 3 and 4 stay null, and
     * toggleDetails and buildAccountSettings skip such slots.
     */
    private TextView[] accountNameTexts;
    private TextView[] balanceTexts;
    private TextView[] balanceHeaders;
    private TextView[] bsbViews;
    private TextView[] accountNumberTexts;
    private SwitchCompat[] gaugeSwitches = null;
    private SwitchCompat[] showBalanceSwitches = null;
    private LinearLayout[] detailsLayouts;
    private ImageView[] arrowIcons = null;
    private TextView[] errorMessages = null;
    /**
     * Set true in onResume once detailsLayouts exists with at least one slot; nothing here sets it
     * back to false.
     */
    private boolean layoutsCreated = false;
    /**
     * Read from the "quickZoneFlag" argument; only the exact value "Y" skips building the account
     * rows.
     */
    private String quickZoneFlag;
    private EditText[] minBalanceInputs;
    private EditText[] maxBalanceInputs;
    /**
     * Starts from the allowQuickPay argument, then tracks the quick-transfer switch through
     * quickTransferListener.
     */
    public boolean allowQuickPay = true;
    private SwitchCompat quickTransferSwitch;
    View[] accountViews;
    private View[] advancedLayouts;
    public SwitchCompat showBalanceSwitch;
    private LinearLayout accountContainer;

    private CompoundButton.OnCheckedChangeListener quickTransferListener = (buttonView, flag) -> allowQuickPay = flag;

    /**
     * Attached only in the registration branch of onCreateView, where quickTransferSwitch is
     * assigned too. Off tells the host to hide, hides every account row, and makes the
     * quick-transfer switch unclickable at 0.3 alpha; on reverses all three.
     */
    private CompoundButton.OnCheckedChangeListener showBalanceListener = (buttonView, flag) -> {
        host.setVisible(flag);
        quickTransferSwitch.setClickable(flag);
        if (flag) {
            accountContainer.setVisibility(View.VISIBLE);
            quickTransferSwitch.setAlpha(1);
        } else {
            accountContainer.setVisibility(View.GONE);
            quickTransferSwitch.setAlpha((float) 0.3);
        }
    };

    /**
     * The map is stored as it is when it is already a HashMap, otherwise it is copied into one,
     * because onCreateView casts it back to HashMap. The last argument names the account number
     * whose row should open when the view is first laid out.
     */
    public static QBAccountSettingsFragment newInstance(Map<String, QBAccount> accountsByKey, List<String> selectedAccountKeys, List<QBAccountSettings> accountSettings, boolean allowQuickZone, final String kAccountNoToLinkToQZ_Settings) {
        QBAccountSettingsFragment fragment = new QBAccountSettingsFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedList", ListUtils.toArrayList(selectedAccountKeys));
        args.putSerializable("selectedaccounts", accountsByKey instanceof HashMap ? (HashMap<String, QBAccount>) accountsByKey : new HashMap<>(accountsByKey));
        args.putSerializable("SelectedLocalAccountSettings", ListUtils.toArrayList(accountSettings));
        args.putBoolean("allowQuickPay", allowQuickZone);
        args.putString("kAccountNoToLinkToQZ_Settings", kAccountNoToLinkToQZ_Settings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flips once and never resets.
        if (!layoutsCreated) {
            if (detailsLayouts != null && detailsLayouts.length > 0) {
                layoutsCreated = true;
            }
        }
        // The foreground screen is attached on resume and detached in onPause; failures are logged
        // as warnings, not thrown.
        FragmentActivity activity = getActivity();
        try {
            ForegroundScreen.with(activity).attach(activity);
        } catch (Exception e) {
            // The logger is looked up from CommonsRegistry on first use and cached in
            // LoggerHolder; every catch block here repeats this pattern.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(AnalyticsManager.logTag, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows are added later into mm_accountLayout inside this root.
        ViewGroup rootView = (ViewGroup) inflater.inflate(org.bom.bank.R.layout.fragment_qb_account_settings, container, false);

        Bundle args = getArguments();
        // With no arguments, no rows are built and the arrays keep whatever earlier state they
        // had.
        if (args != null) {
            quickZoneFlag = args.getString("quickZoneFlag");
            selectedAccountKeys = (List<String>) args.getSerializable("selectedList");
            accountsByKey = (HashMap<String, QBAccount>) args.getSerializable("selectedaccounts");
            allowQuickPay = args.getBoolean("allowQuickPay");

            // For each selected account, the first saved entry with a matching account number,
            // compared ignoring case, is copied onto it: low and high balance as strings, plus the
            // activity, gauge and balance flags. For example, account "123" with saved entries
            // "999" and "123" takes the second entry and stops searching.
            if (args.getSerializable("SelectedLocalAccountSettings") != null) {
                ArrayList<QBAccountSettings> localAccountSettings = (ArrayList<QBAccountSettings>) args.getSerializable("SelectedLocalAccountSettings");
                for (int i = 0; i < selectedAccountKeys.size(); i++) {
                    String key = selectedAccountKeys.get(i);
                    QBAccount account = accountsByKey.get(key);
                    if (account != null) {
                        for (int j = 0; j < localAccountSettings.size(); j++) {
                            QBAccountSettings accountSettings = localAccountSettings.get(j);
                            // Null entries in the saved list are skipped.
                            if (accountSettings != null && account.getAccountNumber().equalsIgnoreCase(accountSettings.getAccountNumber())) {
                                account.setLowBalance(String.valueOf(accountSettings.getLowBalance()));
                                account.setHighBalance(String.valueOf(accountSettings.getHighBalance()));
                                account.setShowActivities(accountSettings.isShowActivities());
                                account.setShowGauge(accountSettings.isShowGauge());
                                account.setShowBalance(accountSettings.isShowBalance());
                                break;
                            }
                        }
                    }
                }
            }
            try {
                // Rows are built unless the flag is exactly "Y".
                if (quickZoneFlag == null || !"Y".equals(quickZoneFlag)) {
                    AnalyticKey.trackView(AnalyticKey.LEGACY_MONEY_METER);
                    // The preferences store is looked up once and cached like the logger.
                    if (PreferencesHolder.provider2 == null) {
                        PreferencesHolder.provider2 = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                    }
                    // The top switches are wired only once the registration preference is true;
                    // otherwise showBalanceSwitch and quickTransferSwitch stay unassigned.
                    if (PreferencesHolder.provider2.getBoolean(DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE, false)) {
                        //Show Balance
                        showBalanceSwitch = (SwitchCompat) rootView.findViewById(org.bom.bank.R.id.qz_show_balance_TB);
                        // It is checked before its listener is attached, so this initial state
                        // does not call the host.
                        showBalanceSwitch.setChecked(true);
                        showBalanceSwitch.setOnCheckedChangeListener(showBalanceListener);

                        //Quick Transfer
                        quickTransferSwitch = (SwitchCompat) rootView.findViewById(org.bom.bank.R.id.qz_quick_transfer_TB);
                        quickTransferSwitch.setChecked(allowQuickPay);
                        quickTransferSwitch.setOnCheckedChangeListener(quickTransferListener);
                    }

                    accountContainer = (LinearLayout) rootView.findViewById(org.bom.bank.R.id.mm_accountLayout);
                    // Arrays are sized by all accounts, not by selected keys. The null checks keep
                    // arrays from an earlier view creation, and their slots are overwritten by
                    // index.
                    int listSize = accountsByKey.size();
                    if (showBalanceSwitches == null)
                        showBalanceSwitches = new SwitchCompat[listSize];

                    if (gaugeSwitches == null)
                        gaugeSwitches = new SwitchCompat[listSize];

                    if (detailsLayouts == null)
                        detailsLayouts = new LinearLayout[listSize];

                    if (arrowIcons == null)
                        arrowIcons = new ImageView[listSize];

                    if (errorMessages == null)
                        errorMessages = new TextView[listSize];

                    if (accountNameTexts == null)
                        accountNameTexts = new TextView[listSize];

                    if (balanceTexts == null)
                        balanceTexts = new TextView[listSize];

                    if (balanceHeaders == null)
                        balanceHeaders = new TextView[listSize];

                    if (bsbViews == null)
                        bsbViews = new TextView[listSize];

                    if (accountNumberTexts == null)
                        accountNumberTexts = new TextView[listSize];

                    // A row is built for each selected key in order, and i is the index shared by
                    // every per-row array and by the view tags.
                    for (int i = 0; i < selectedAccountKeys.size(); i++) {
                        String key = selectedAccountKeys.get(i);
                        QBAccount account = accountsByKey.get(key);

                        if (accountViews == null) {
                            accountViews = new View[listSize];
                        }
                        accountViews[i] = View.inflate(getActivity(), org.bom.bank.R.layout.nr_qb_gauge_select, null);
                        // The account index stored here is parsed back as an int by
                        // buildAccountSettings.
                        accountViews[i].setTag(account.getAccountIndex());

                        arrowIcons[i] = (ImageView) accountViews[i].findViewById(org.bom.bank.R.id.toggle_account_settings);
                        arrowIcons[i].setVisibility(View.VISIBLE);
                        // The arrow's tag is the row index, as is the tag on the tappable details
                        // area that toggleDetails reads.
                        arrowIcons[i].setTag(Integer.valueOf(i));

                        accountNameTexts[i] = accountViews[i].findViewById(org.bom.bank.R.id.qb_setting_account_name_TV);
                        accountNameTexts[i].setText(Html.fromHtml(account.getAccountAlias()));

                        balanceTexts[i] = accountViews[i].findViewById(org.bom.bank.R.id.qb_settings_account_balance_TV);
                        balanceHeaders[i] = accountViews[i].findViewById(org.bom.bank.R.id.nr_qb_setup_3_account_balance_header_TV);

                        boolean isAccountTemporarilyUnavailable = account.isAvailable() ? false : true;
                        String balanceToBeDisplayed = ViewUtils.getDisplayBalance(account);

                        // There are three cases. A decimal balance is formatted and shown with its
                        // header. A non-decimal balance on an unavailable account shows the
                        // temporary-unavailable text and hides the header. Any other non-decimal
                        // balance is still passed to formatCurrency with its header shown.
                        if (AppInfoUtils.isDecimalNumber(balanceToBeDisplayed)) {
                            balanceTexts[i].setText(AppInfoUtils.formatCurrency(balanceToBeDisplayed));
                            if (balanceHeaders[i] != null) {
                                balanceHeaders[i].setVisibility(View.VISIBLE);
                            }
                        } else if (isAccountTemporarilyUnavailable) {
                            balanceTexts[i].setText(org.bom.bank.R.string.qb_temporary_unavailable);
                            if (balanceHeaders[i] != null) {
                                balanceHeaders[i].setVisibility(View.GONE);
                            }
                        } else {
                            balanceTexts[i].setText(AppInfoUtils.formatCurrency(balanceToBeDisplayed));
                            if (balanceHeaders[i] != null) {
                                balanceHeaders[i].setVisibility(View.VISIBLE);
                            }
                        }

                        bsbViews[i] = (TextView) accountViews[i].findViewById(org.bom.bank.R.id.qb_account_bsb_num_TV);
                        String accountBSB = account.getBsb();
                        // A null or whitespace-only BSB hides its line instead of showing an empty
                        // template.
                        boolean accountBsbIsNull = accountBSB == null || accountBSB.trim().isEmpty();
                        if (!accountBsbIsNull) {
                            String message = getString(org.bom.bank.R.string.qb_bsb_number_template, Html.fromHtml(accountBSB));
                            bsbViews[i].setText(message);
                        } else {
                            bsbViews[i].setVisibility(View.GONE);
                        }

                        // Blank numbers hide the view and leave its text empty, so
                        // buildAccountSettings reads an empty identifier for that row.
                        accountNumberTexts[i] = accountViews[i].findViewById(org.bom.bank.R.id.qb_settings_account_num_TV);
                        String accountNum = account.getAccountNumber();
                        boolean accountNumIsNull = accountNum == null || accountNum.trim().isEmpty();
                        if (!accountNumIsNull) {
                            // buildAccountSettings recovers the number by keeping what follows the
                            // first space of this text; for example, text "No 12345" yields
                            // "12345".
                            String message = getString(org.bom.bank.R.string.qb_acc_number_template, Html.fromHtml(accountNum));
                            accountNumberTexts[i].setText(message);
                        } else {
                            accountNumberTexts[i].setVisibility(View.GONE);
                        }

                        SwitchCompat activities = (SwitchCompat) accountViews[i].findViewById(org.bom.bank.R.id.include_recent_trns_TB);
                        if (activities != null) {
                            activities.setChecked(account.isShowActivities());
                        }

                        if (advancedLayouts == null) {
                            advancedLayouts = new View[listSize];
                        }
                        advancedLayouts[i] = accountViews[i].findViewById(org.bom.bank.R.id.qb_advanced_settings_advanced_Layout);

                        showBalanceSwitches[i] = (SwitchCompat) accountViews[i].findViewById(org.bom.bank.R.id.qb_show_balance_TB);
                        showBalanceSwitches[i].setChecked(account.isShowBalance());

                        gaugeSwitches[i] = (SwitchCompat) accountViews[i].findViewById(org.bom.bank.R.id.qb_show_bar_graph_TB);
                        // The listener and tag are set before setChecked, because a state change
                        // there runs gaugeListener, which reads the tag and uses
                        // advancedLayouts[i], already assigned above.
                        gaugeSwitches[i].setOnCheckedChangeListener(gaugeListener);
                        gaugeSwitches[i].setTag(Integer.valueOf(i));
                        gaugeSwitches[i].setChecked(account.isShowGauge());

                        errorMessages[i] = (TextView) accountViews[i].findViewById(org.bom.bank.R.id.qb_account_setting_min_max_error_msg_TV);
                        detailsLayouts[i] = (LinearLayout) accountViews[i].findViewById(org.bom.bank.R.id.qb_account_settings_Layout);

                        if (minBalanceInputs == null) {
                            minBalanceInputs = new EditText[listSize];
                        }
                        minBalanceInputs[i] = (EditText) accountViews[i].findViewById(org.bom.bank.R.id.nr_qb_gauge_min);

                        String lowBalance = account.getLowBalance();
                        // The minimum is prefilled only when the gauge is on and the saved low
                        // balance is a decimal number.
                        if (account.isShowGauge() && AppInfoUtils.isDecimalNumber(lowBalance)) {
                            minBalanceInputs[i].setText(lowBalance);
                        }
                        minBalanceInputs[i].setFilters(new InputFilter[]{new DecimalInputFilter(10)});

                        if (maxBalanceInputs == null) {
                            maxBalanceInputs = new EditText[listSize];
                        }
                        maxBalanceInputs[i] = (EditText) accountViews[i].findViewById(org.bom.bank.R.id.nr_qb_gauge_max);

                        // The maximum is prefilled only when the gauge is on. A non-empty credit
                        // limit wins. Otherwise the high balance is used if it is decimal and zero
                        // or more: with no credit limit, "500" is shown, while "-1" leaves the
                        // field empty.
                        if (account.isShowGauge()) {
                            //max
                            if (account.getCreditLimit() != null && account.getCreditLimit().length() != 0) {
                                maxBalanceInputs[i].setText(account.getCreditLimit());
                            } else {
                                if (AppInfoUtils.isDecimalNumber(account.getHighBalance()) && Double.parseDouble(account.getHighBalance()) >= 0) {
                                    maxBalanceInputs[i].setText(account.getHighBalance());
                                }
                            }
                        }
                        maxBalanceInputs[i].setFilters(new InputFilter[]{new DecimalInputFilter(10)});

                        View detailsArrow = accountViews[i].findViewById(org.bom.bank.R.id.qb_acc_details_layout);
                        detailsArrow.setTag(Integer.valueOf(i));

                        // Tapping the details area toggles this row and closes every other row.
                        ClickHelper.setOnClickListener(detailsArrow, new BaseClickListener() {
                            @Override
                            public void onClick(View view) {
                                toggleDetails(view, false);
                            }
                        });

                        // Rows after the first get explicit match-parent width and wrap-content
                        // height; the first row gets whatever defaults addView supplies.
                        if (i != 0) {
                            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            accountViews[i].setLayoutParams(lParams);
                        }
                        accountContainer.addView(accountViews[i]);
                    }
                }
                // Once building ends, any keyboard that was shown implicitly is hidden.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(accountContainer.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            } catch (Exception e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(logTag, e);
            }
        }

        // expand the settings of the account passed in kAccountNoToLinkToQZ_Settings
        String kAccountNoToLinkToQZ_Settings = getArguments().getString("kAccountNoToLinkToQZ_Settings");
        // The arguments are read again here rather than through args, and an empty or null value
        // skips the auto-expand.
        if (!TextUtils.isEmpty(kAccountNoToLinkToQZ_Settings)) {
            ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
            // This waits for the first global layout so the rows exist and are measured; the
            // listener removes itself, so it runs once per view creation.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (selectedAccountKeys != null) {
                        int listSize = selectedAccountKeys.size();

                        for (int i = 0; i < listSize; i++) {
                            String key = selectedAccountKeys.get(i);
                            QBAccount account = accountsByKey.get(key);

                            // Unlike the settings merge above, this match is exact and
                            // case-sensitive.
                            if (kAccountNoToLinkToQZ_Settings.equals(account.getAccountNumber())) {
                                if (accountViews != null) {
                                    View accountView = accountViews[i];
                                    final View detailsArrow = accountView.findViewById(org.bom.bank.R.id.qb_acc_details_layout);
                                    // Toggles the matching row, then clears the argument so a
                                    // recreated view does not reopen it, then stops after the
                                    // first match.
                                    toggleDetails(detailsArrow, false);

                                    // reset this state
                                    getArguments().putString("kAccountNoToLinkToQZ_Settings", null);

                                    // scroll to it
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        // Runs 100 ms after the toggle on the main looper, and
                                        // asks both the details area and its parent to bring the
                                        // area's bounds on screen.
                                        public void run() {
                                            if (detailsArrow != null) {
                                                Rect scrollBounds = new Rect();
                                                detailsArrow.getDrawingRect(scrollBounds);
                                                detailsArrow.requestRectangleOnScreen(scrollBounds);
                                                View parent = (View) detailsArrow.getParent();
                                                parent.requestRectangleOnScreen(scrollBounds);
                                            }
                                        }
                                    }, 100);

                                    break;
                                }
                            }

                        }
                    }
                }

            });
        }

        return rootView;
    }

    private CompoundButton.OnCheckedChangeListener gaugeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag holds the row index set in onCreateView; advancedLayouts uses the same
            // index.
            int key = ((Integer) buttonView.getTag()).intValue();
            if (isChecked) {
                advancedLayouts[key].setVisibility(View.VISIBLE);
            } else {
                advancedLayouts[key].setVisibility(View.GONE);
            }
        }
    };

    /**
     * Accordion behaviour: at most one details layout is open. With ignoreErrors false the tapped
     * row toggles and the keyboard is hidden. With true the row is forced open and the keyboard is
     * left alone, so validation can focus a field. Unfilled slots of detailsLayouts are skipped.
     */
    private void toggleDetails(View v, boolean ignoreErrors) {
        // The tag holds the row index, so v must be one of the tagged details areas.
        int key = ((Integer) v.getTag()).intValue();

        for (int i = 0; i < detailsLayouts.length; i++) {
            if (!(key == i) && detailsLayouts[i] != null) {
                detailsLayouts[i].setVisibility(View.GONE);
                arrowIcons[i].setImageResource(org.bom.bank.R.drawable.ic_arrow_down);
            }
        }
        // With ignoreErrors false, an open row closes. Otherwise it opens: if row 2 is open and
        // row 2 is tapped, it closes; if validation targets row 2, it stays open.
        if (!ignoreErrors && detailsLayouts[key].getVisibility() == View.VISIBLE) {
            detailsLayouts[key].setVisibility(View.GONE);
            arrowIcons[key].setImageResource(org.bom.bank.R.drawable.ic_arrow_down);

        } else {
            detailsLayouts[key].setVisibility(View.VISIBLE);
            arrowIcons[key].setImageResource(org.bom.bank.R.drawable.ic_arrow_up);
        }
        // Validation keeps the keyboard so it can focus the faulty field.
        if (!ignoreErrors) {
            hideKeyboard();
        }
    }

    /**
     * Returns true only if every row with its gauge on has valid bounds. It also returns false
     * when maxBalanceInputs was never built or its length differs from accountsByKey.size(). It
     * shows error text per row, and only the first bad row is opened and focused.
     */
    public final boolean validateInputs() {
        int maxSize = accountsByKey.size();
        boolean valid = true;
        if (maxBalanceInputs != null && maxSize == maxBalanceInputs.length) {
            for (int i = 0; i < maxSize; i++) {
                // Rows with the gauge off, or with empty slots, are not checked, and their error
                // text is left as it was.
                if (gaugeSwitches[i] != null && gaugeSwitches[i].isChecked()) {
                    String minText = minBalanceInputs[i].getText().toString();
                    String maxText = maxBalanceInputs[i].getText().toString();
                    int errorMessage = -1;
                    boolean errorInMin = false;

                    // Later checks overwrite errorMessage, so the last matching rule wins. Min ""
                    // and max "100" gives error1, because the later parse fails and is only
                    // logged. Both empty gives error5. Either "." gives error4. "50" and "20"
                    // gives error3.
                    if (minText.length() == 0 || ".".equals(minText)) {
                        errorMessage = org.bom.bank.R.string.mm_validationerror1;
                        minBalanceInputs[i].setBackgroundResource(org.bom.bank.R.drawable.input_box_error_border);
                        errorInMin = true;

                    } else {
                        minBalanceInputs[i].setBackgroundResource(org.bom.bank.R.drawable.input_box_border);
                    }
                    // An empty max overrides an empty-min message, though errorInMin still sends
                    // focus to the min field.
                    if (maxText.length() == 0 || ".".equals(maxText)) {
                        errorMessage = org.bom.bank.R.string.mm_validationerror2;
                        maxBalanceInputs[i].setBackgroundResource(org.bom.bank.R.drawable.input_box_error_border);

                    } else {
                        maxBalanceInputs[i].setBackgroundResource(org.bom.bank.R.drawable.input_box_border);
                    }
                    if (minText.length() == 0 && maxText.length() == 0) {
                        errorMessage = org.bom.bank.R.string.mm_validationerror5;
                    }
                    if ("." .equals(minText) || ".".equals(maxText)) {
                        errorMessage = org.bom.bank.R.string.mm_validationerror4;
                    } else {
                        try {
                            double min = Double.parseDouble(minText);
                            double max = Double.parseDouble(maxText);

                            // Equal bounds count as invalid: min 100 with max 100 fails.
                            if (min >= max) {
                                errorMessage = org.bom.bank.R.string.mm_validationerror3;
                            }
                        } catch (NumberFormatException e) {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.error(logTag, e);
                        }
                    }
                    if (errorMessage != -1) {
                        errorMessages[i].setVisibility(View.VISIBLE);
                        errorMessages[i].setText(errorMessage);

                        // valid is still true only for the first failing row, so focus and the
                        // forced open happen once.
                        if (valid) {
                            View detailsArrow = accountViews[i].findViewById(org.bom.bank.R.id.qb_acc_details_layout);
                            toggleDetails(detailsArrow, true);
                            // Focus goes to min only when min was empty or "."; other errors, such
                            // as min >= max, focus max.
                            View v = errorInMin ? minBalanceInputs[i] : maxBalanceInputs[i];

                            if (v != null) {
                                try {
                                    v.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) ApplicationBase2.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                                } catch (Exception e) {
                                    if (LoggerHolder.logger == null) {
                                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                    }
                                    LoggerHolder.logger.warn(logTag, e);
                                }
                            }
                        }
                        // Every failing row still gets its error text shown, even after the first.
                        valid = false;
                    } else {
                        errorMessages[i].setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // If the arrays were never built, or were built for a different account count, the
            // result is always invalid.
            valid = false;
        }
        return valid;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // This detach pairs with the attach in onResume.
            ForegroundScreen.getInstance().detach();
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(AnalyticsManager.logTag, e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();
    }

    public final ArrayList<QBAccountSettings> buildAccountSettings() {
        ArrayList<QBAccountSettings> LocalAccountSettings = new ArrayList<>();

        // One settings object is produced per filled row, in row order; null slots past the
        // selected keys are skipped.
        for (int i = 0; i < accountNumberTexts.length; i++) {
            if (accountNumberTexts[i] == null) {
                continue;
            }
            String accountIdentifier = accountNumberTexts[i].getText().toString();
            // When there is no space, indexOf gives -1, so the whole text is kept; an empty text
            // yields "".
            accountIdentifier = accountIdentifier.substring(accountIdentifier.indexOf(" ") + 1);
            // The view tag holds getAccountIndex() from onCreateView, turned into a string and
            // parsed back to an int.
            int offset = Integer.parseInt(accountViews[i].getTag().toString());
            boolean showGraph = gaugeSwitches[i].isChecked();
            // The bounds stay 0 when the gauge is off.
            double minVal = 0, maxVal = 0;

            if (showGraph) {
                String minText = minBalanceInputs[i].getText().toString();
                String maxText = maxBalanceInputs[i].getText().toString();
                // If min parses but max fails, min keeps its parsed value and max stays 0; the
                // error is logged and the row is still added.
                try {
                    minVal = Double.parseDouble(minText);
                    maxVal = Double.parseDouble(maxText);
                } catch (Exception e) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(logTag, e);
                }
            }

            SwitchCompat include_recent_transaction = (SwitchCompat) accountViews[i].findViewById(org.bom.bank.R.id.include_recent_trns_TB);
            // Rows whose layout lacks the recent-transactions switch report false.
            boolean showRecentTrans = (include_recent_transaction != null) ? include_recent_transaction.isChecked() : false;
            QBAccountSettings settings = new QBAccountSettings(offset, minVal, maxVal, showBalanceSwitches[i].isChecked(), showRecentTrans, showGraph, accountIdentifier);

            LocalAccountSettings.add(settings);
        }
        return LocalAccountSettings;
    }
}
