/*
 * Shows the recent transactions of one quick-balance account that arrives as a serialized intent
 * extra. initContent reads the account and parses its index, fills the optional BSB,
 * account-number and share views, and wires the logon and expense-splitter buttons. It then builds
 * the transaction list and either reports an error or asks QuickBalancePolicy to load activities
 * for that index. onReceiveRecentActivities uses the same index to pick this account's entry,
 * fills the adapter or shows the empty-state text, and hides the progress indicator. onError hides
 * progress after showing a generic error.
 */
package org.qualaro.bank.quickbalance.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;
import com.dorrifen.banking.sbg.quickbalance.model.QBActivitiesItem;
import com.dorrifen.banking.session.stg.constant.ActionType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.ArrayList;
import java.util.List;

import app.core.BackgroundExecutors;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.DebouncedClickListener2;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.core.IntentUtils;
import app.core.LogonPolicy;
import app.core.ProgressUpdater;
import app.core.QBActivitiesAdapter;
import app.core.QuickBalancePolicy;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.LogonRequestData;

public class QBRecentActivitiesActivity extends BaseQuickBalanceActivity {

    /**
     * Read from the "QBAccount" extra in initContent; the toolbar title and the share click
     * handler read it later.
     */
    QBAccount account;
    private QBActivitiesAdapter adapter;
    /**
     * Stays -1 when there is no account or its index is not a number; initContent then shows an
     * error instead of loading, and onReceiveRecentActivities uses a valid value as a list
     * position.
     */
    private int accountIndex = -1;
    private DebouncedClickListener2 logonButtonListener;
    private DebouncedClickListener2 expenseSplitterListener;

    /**
     * Both listeners are built here, once per activity, and capture this instance so their clicks
     * can start logon from it.
     */
    public QBRecentActivitiesActivity() {
        QBRecentActivitiesActivity activity = this;
        logonButtonListener = new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                // Only the button text is set, so the logon uses whatever type and action the
                // builder defaults to.
                LogonPolicy.startLogon(activity, new LogonRequestData.Builder().logonBtnTextRes(R.string.logon_to_mobile_banking).build());
            }
        };
        expenseSplitterListener = new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                // Asks for a mobile-banking logon tagged with the expense-splitter action, then
                // records the analytics action after the logon has been started.
                LogonPolicy.startLogon(activity, new LogonRequestData.Builder().logonType(LogonType.MOBILE_BANKING).logonBtnTextRes(R.string.logon_to_expense_splitter).actionType(ActionType.EXPENSE_SPLITTER).build());
                AnalyticKey.trackAction(AnalyticKey.EXPENSE_SPLITTER_ACTION);
            }
        };
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        account = (QBAccount) getIntent().getSerializableExtra("QBAccount");
        // A null account skips parsing and leaves the index at -1. For example, an index of "2"
        // gives 2, while "" or "x2" throws, and the catch resets the index to -1.
        if (this.account != null) {
            try {
                accountIndex = Integer.parseInt(this.account.getAccountIndex());
            } catch (NumberFormatException e) {
                accountIndex = -1;
            }
        }
        boolean hasAccountInfo = false;
        setContentView(R.layout.activity_qb_recent_activities);
        // Progress is shown before the views are filled. It is hidden again by the callbacks or by
        // the bad-index branch at the end of this method.
        runOnUiThread(new ProgressUpdater(this, true, null));
        // The info panel appears if any one of the three display fields has text. Each section
        // inside it is then shown or hidden on its own.
        if (!TextUtils.isEmpty(account.getBsbDisp()) || !TextUtils.isEmpty(account.getAccountNumberDisp()) || !TextUtils.isEmpty(account.getShareBody())) {
            hasAccountInfo = true;
        }
        View view = findViewById(R.id.account_info_view);
        if (hasAccountInfo) {
            // The one-element array loop only serves as a null guard for a view the layout may
            // lack.
            for (View v : new View[]{view}) {
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }
            View section = findViewById(R.id.bsb_disp_section);
            if (!TextUtils.isEmpty(account.getBsbDisp())) {
                for (View v : new View[]{section}) {
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
                TextView bsbText = (TextView) findViewById(R.id.bsb_disp);
                bsbText.setText(account.getBsbDisp());
                // Example: "123-456" becomes "123456", and replace("", " ") puts a space around
                // every character, giving " 1 2 3 4 5 6 ".
                String bsbDigits = account.getBsbDisp().replace("-", "");
                // Space out the digits so screen readers read them one by one
                bsbText.setContentDescription((bsbDigits == null || bsbDigits.isEmpty()) ? "" : bsbDigits.replace("", " "));
            } else {
                for (View v : new View[]{section}) {
                    if (v != null) {
                        v.setVisibility(View.GONE);
                    }
                }
            }
            section = findViewById(R.id.acc_disp_section);
            if (TextUtils.isEmpty(account.getAccountNumberDisp())) {
                for (View v : new View[]{section}) {
                    if (v != null) {
                        v.setVisibility(View.GONE);
                    }
                }
            } else {
                for (View v : new View[]{section}) {
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
                TextView accountNumberText = (TextView) findViewById(R.id.acc_disp);
                String accountNumberDisp = account.getAccountNumberDisp();
                accountNumberText.setText(accountNumberDisp);
                // This is the same string as the displayed text, spaced with the same replace("",
                // " ") rule.
                String accountNumber = account.getAccountNumberDisp();
                // Space out the digits so screen readers read them one by one
                accountNumberText.setContentDescription((accountNumber == null || accountNumber.isEmpty()) ? "" : accountNumber.replace("", " "));
            }
            view = findViewById(R.id.share);
            if (TextUtils.isEmpty(account.getShareBody())) {
                // INVISIBLE keeps the share button's space in the layout, unlike the GONE used for
                // the sections above.
                view.setVisibility(View.INVISIBLE);
            } else {
                for (View v : new View[]{view}) {
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
                WebViewUtils.setClickListener(view, new DebouncedClickListener2() {
                    private final QBRecentActivitiesActivity activity = QBRecentActivitiesActivity.this;

                    @Override
                    public final void onDebouncedClick(View v) {
                        // On API 29 and above the text is shared without a chooser; older versions
                        // go through the chooser helper. The subject and body are read from the
                        // account when the button is clicked.
                        if (Build.VERSION.SDK_INT >= 29) {
                            IntentUtils.shareText(activity, activity.account.getShareSubject(), activity.account.getShareBody());
                        } else {
                            IntentUtils.shareTextWithChooser(activity, activity.account.getShareSubject(), activity.account.getShareBody());
                        }
                        AnalyticKey.trackAction(AnalyticKey.SHARE_BSB_AND_ACCOUNT_ACTION);
                    }
                });
            }
        } else {
            for (View v : new View[]{view}) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
        // Both entry points are optional in the layout, so a listener is attached only when the
        // view exists.
        Button button = (Button) findViewById(R.id.login_for_more_button);
        if (button != null) {
            WebViewUtils.setClickListener(button, logonButtonListener);
        }
        view = findViewById(R.id.expense_splitter);
        if (view != null) {
            WebViewUtils.setClickListener(view, expenseSplitterListener);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recent_transaction_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        this.adapter = new QBActivitiesAdapter();
        recyclerView.setAdapter(this.adapter);
        // The divider follows the layout manager's orientation, which is vertical by default.
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        // A missing divider drawable ends initialization with an exception, before any load
        // starts.
        Drawable drawable = BackgroundExecutors.getDrawable(this, R.drawable.list_divider_2px);
        if (drawable != null) {
            dividerDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(dividerDecoration);
        } else {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        // Network availability is checked first, then the index. A load is requested only when
        // both pass, so no request is made with index -1.
        if (!com.dorrifen.banking.android.commons.util.NetworkCheck.isNetworkAvailable(this)) {
            handleError(GenericError.NO_INTERNET_CONNECTION);
        } else if (accountIndex < 0) {
            handleErrorWith(GenericError.GENERIC_COMPASS, true);
            // No load will follow, so progress is hidden here.
            runOnUiThread(new ProgressUpdater(this, false, null));
        } else {
            QuickBalancePolicy.loadActivities(accountIndex, this);
        }
    }

    @Override
    public final void configureToolbar(boolean useDefaultBackButton) {
        // The argument is ignored and the default back button is always requested.
        super.configureToolbar(true);
        setToolbarTitle(account.getAccountAlias());
    }

    @Override
    public final void onReceiveRecentActivities(List<QBAccount> accounts) {
        // i serves first as a "has data" flag (0 when the list is null or empty) and then as the
        // loop counter. The loop therefore shows the empty-state view exactly once.
        int i = 0;
        if (accounts != null && !accounts.isEmpty()) {
            i = 1;
        }
        if (i == 0) {
            View[] viewArr = new View[]{findViewById(R.id.no_recent_transactions_textview)};
            int length = viewArr.length;
            while (i < length) {
                View view = viewArr[i];
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                i++;
            }
        } else {
            // accountIndex is used as a position, so the received list must be ordered to match
            // it. For example, an index of 2 reads the third element.
            ArrayList<QBActivitiesItem> activitiesList = accounts.get(accountIndex).getActivitiesList();
            if (activitiesList == null || activitiesList.isEmpty()) {
                View[] viewArr = new View[]{findViewById(R.id.no_recent_transactions_textview)};
                for (View view : viewArr) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // The adapter's list is replaced by reference, and notifyDataSetChanged redraws
                // every row.
                adapter.items = activitiesList;
                adapter.notifyDataSetChanged();
            }
        }
        // The config store is looked up once and cached in a shared static for later calls.
        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        // The expense-splitter entry stays hidden unless the switch is present and true.
        if (ConfigHolder.store.getBoolean("kExpenseSplitterAvailabilitySwitch", false)) {
            for (View view : new View[]{findViewById(R.id.expense_splitter)}) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
        // This runs after either branch, so progress is hidden whether or not there was data.
        runOnUiThread(new ProgressUpdater(this, false, null));
    }

    @Override
    public final void onError(SBGError err) {
        // Every load error, whatever its content, is shown as the same generic error.
        handleErrorWith(GenericError.GENERIC_COMPASS, true);
        runOnUiThread(new ProgressUpdater(this, false, null));
    }
}
