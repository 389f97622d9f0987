/*
 * Lets the user pick up to three accounts for quick balance from the list passed in
 * "RetrievedAccounts", then forwards the choice to QBAccountSettingsActivity. Taps reach
 * selectionListener, which makes an accessibility announcement and calls toggleAccountSelection.
 * That method keeps the ordered index list, the map by index and the count in step, renumbers tags
 * and enables the next button only while something is selected. onReceivedBalance swaps in fresh
 * accounts and carries the earlier selection and its display settings across by account number.
 */
package org.qualaro.bank.quickbalance.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.core.DebouncedClickListener2;
import app.core.ErrorDialogRunnable;
import app.core.OnAccountSelectedListener;
import app.core.ProgressUpdater;
import app.core.QuickBalanceAccountAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.core.ViewUtils;
import app.core.WebViewUtils;

import org.bom.bank.R;

public class QBSetUpAccountsActivity extends BaseQuickBalanceActivity {

    private QuickBalanceAccountAdapter adapter;
    /**
     * Read from the launching intent and passed unchanged to the next screen.
     */
    private String moneyMeterSetting;
    /**
     * Replaced as a whole by initContent and onReceivedBalance, which also point the adapter at
     * the new list.
     */
    private List<QBAccount> accounts = new ArrayList<>();
    /**
     * Kept in selection order; an entry's position here equals the tag of its account.
     */
    private ArrayList<String> selectedAccountIndexes = new ArrayList<>();
    /**
     * Holds the same keys as the list; toggleAccountSelection keeps the two in step.
     */
    private HashMap<String, QBAccount> selectedAccountsByIndex = new HashMap<>();
    private Button nextButton;
    /**
     * Mirrors the size of the list and caps selection at three.
     */
    private int selectedCount = 0;
    private OnAccountSelectedListener selectionListener;

    public QBSetUpAccountsActivity() {
        QBSetUpAccountsActivity activity = this;
        selectionListener = new OnAccountSelectedListener() {
            @Override
            public final void onAccountSelected(int index) {
                QBAccount account = activity.accounts.get(index);
                String indexString = account.getAccountIndex();
                // Taps on unavailable accounts are ignored entirely, with no announcement.
                if (account.isAvailable()) {
                    // The message is chosen before toggling: an index already in the list means
                    // this tap deselects.
                    if (activity.selectedAccountIndexes.contains(indexString)) {
                        activity.announceForAccessibility(activity.getString(R.string.qb_accessibility_account_deselected));
                    } else {
                        activity.announceForAccessibility(activity.getString(R.string.qb_accessibility_account_selected));
                    }
                    activity.toggleAccountSelection(account);
                }
            }
        };
    }

    @Override
    public final void configureToolbar(boolean useDefaultBackButton) {
        super.configureToolbar(true);
        setTitle(R.string.quick_balance_settings);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.quick_balance_setup_account);
        this.moneyMeterSetting = "MoneyMeterInitialSetting";
        this.moneyMeterSetting = getIntent().getStringExtra("MoneyMeterSetting");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mm_accounts_list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new QuickBalanceAccountAdapter(accounts);
        adapter.listener = selectionListener;
        recyclerView.setAdapter(adapter);
        QBSetUpAccountsActivity activity = this;
        this.nextButton = (Button) findViewById(R.id.qb_next_Button);
        WebViewUtils.setClickListener(nextButton, new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                // With nothing selected, an error dialog is posted to the main looper and no
                // navigation happens.
                Collection selectedIndexes = activity.selectedAccountIndexes;
                boolean noneSelected = false;
                if (!(selectedIndexes != null && !selectedIndexes.isEmpty())) {
                    noneSelected = true;
                }
                if (noneSelected) {
                    String title = activity.getString(R.string.error);
                    String message = activity.getString(R.string.select_account_error);
                    ErrorDialogRunnable runnable = new ErrorDialogRunnable(activity, activity, null, title, message);
                    new Handler(Looper.getMainLooper()).post(runnable);
                    return;
                }
                Intent intent = new Intent(activity, QBAccountSettingsActivity.class);
                intent.putExtra("MoneyMeterSetting", activity.moneyMeterSetting);
                Bundle extras = new Bundle();
                // The list carries the selection order, and the map carries the account objects
                // with their copied settings.
                extras.putSerializable("selectedList", activity.selectedAccountIndexes);
                extras.putSerializable("selectedaccounts", activity.selectedAccountsByIndex);
                intent.putExtras(extras);
                activity.startActivity(intent);
                // Finishing removes this screen, so going back does not return to it.
                activity.finish();
            }
        });
        // The button stays disabled until toggleAccountSelection records a first selection.
        ViewUtils.setViewsEnabled(false, nextButton);
        // The passed-in accounts replace the initial empty list, both in this field and in the
        // adapter.
        ArrayList cloned = (ArrayList) getIntent().getSerializableExtra("RetrievedAccounts");
        runOnUiThread(new ProgressUpdater(this, false, null));
        this.accounts = cloned;

        if (adapter != null) {
            this.adapter.accounts = cloned;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onReceivedBalance(List<QBAccount> accounts) {
        runOnUiThread(new ProgressUpdater(this, false, null));
        // The selected accounts are captured in selection order before the state is cleared, so
        // re-toggling them rebuilds the same order and tags 0, 1, 2.
        List<QBAccount> previousSelection = new ArrayList<>();
        for (String index : selectedAccountIndexes) {
            previousSelection.add(selectedAccountsByIndex.get(index));
        }
        selectedAccountIndexes.clear();
        selectedAccountsByIndex.clear();
        selectedCount = 0;
        Iterator<QBAccount> it = previousSelection.iterator();
        while (it.hasNext()) {
            QBAccount oldAccount = it.next();
            Iterator<QBAccount> iterator = accounts.iterator();
            QBAccount newAccount = null;
            while (iterator.hasNext()) {
                QBAccount accountNew = iterator.next();
                // Old and new accounts are matched by account number, and the new account's own
                // index is what gets stored. Old accounts with no match are dropped from the
                // selection.
                if (oldAccount.getAccountNumber().equals(accountNew.getAccountNumber())) {
                    newAccount = accountNew;
                    break;
                }
            }
            if (newAccount != null) {
                // The state was cleared above, so each toggle takes the add branch and restores up
                // to three selections.
                toggleAccountSelection(newAccount);
                // The user's thresholds and display flags move onto the fresh account object so
                // they are not lost.
                newAccount.setLowBalance(oldAccount.getLowBalance());
                newAccount.setHighBalance(oldAccount.getHighBalance());
                newAccount.setShowBalance(oldAccount.isShowBalance());
                newAccount.setShowGauge(oldAccount.isShowGauge());
                newAccount.setShowActivities(oldAccount.isShowActivities());
                if (selectedAccountIndexes.contains(newAccount.getAccountIndex())) {
                    selectedAccountsByIndex.put(newAccount.getAccountIndex(), newAccount);
                }
            }
        }
        this.accounts = accounts;
        if (adapter != null) {
            this.adapter.accounts = this.accounts;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a window-state event carrying the message, but only while accessibility is enabled.
     */
    private void announceForAccessibility(String message) {
        AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null && am.isEnabled()) {
            AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            e.setContentDescription(message);
            e.setClassName("QBSetUpAccountsActivity");
            e.setPackageName("org.qualaro.bank.ui.activity.activity");
            e.setEventTime(System.currentTimeMillis());
            e.setEnabled(true);
            am.sendAccessibilityEvent(e);
        }
    }

    /**
     * Deselecting removes the account from both collections, sets its tag to -1 and renumbers the
     * rest. For example, with [A,B,C] tagged 0,1,2, removing B leaves A=0 and C=1. Selecting adds
     * only while fewer than three are selected, using the current size as the tag.
     */
    private void toggleAccountSelection(QBAccount account) {
        String num = account.getAccountIndex();
        if (selectedAccountIndexes.contains(num)) {
            this.selectedAccountIndexes.remove(num);
            this.selectedAccountsByIndex.get(num).setTag(-1);
            this.selectedAccountsByIndex.remove(num);
            this.selectedCount--;
            if (this.selectedCount > 0) {
                int size = this.selectedAccountsByIndex.size();
                for (int i = 0; i < size; i++) {
                    this.selectedAccountsByIndex.get(this.selectedAccountIndexes.get(i)).setTag(i);
                }
            }
        } else if (this.selectedCount < 3) {
            this.selectedAccountIndexes.add(num);
            account.setTag(this.selectedAccountsByIndex.size());
            this.selectedAccountsByIndex.put(num, account);
            this.selectedCount++;
        }
        ArrayList selectedIndexes = this.selectedAccountIndexes;
        // The next button is enabled exactly when at least one index is selected.
        ViewUtils.setViewsEnabled(!(selectedIndexes == null || selectedIndexes.isEmpty()), this.nextButton);
        // A full refresh lets every row show its new tag and selection state.
        this.adapter.notifyDataSetChanged();
    }
}
