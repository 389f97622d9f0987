/*
 * Lets the user pick up to three available accounts from a list for quick balance. The order of
 * choice is kept in selectedIndexes, and the chosen accounts are kept in selectedAccounts, keyed
 * by account index. onCreateView reads the prior selection and the calling screen id from the
 * arguments. It then builds the list adapter on the accounts field, points it at the tap callback,
 * and makes the host activity's setup button unclickable. Each tap on an available account goes
 * through the callback: it makes an accessibility announcement, then calls toggleSelection.
 * toggleSelection updates the collections, tags and count, then refreshes the button state,
 * notifies the listener and redraws the list.
 */
package org.qualaro.bank.quickbalance.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.OnAccountSelectedListener;
import app.core.OnPositionSelectedListener;
import app.core.QuickBalanceAccountAdapter;
import app.core.ViewUtils;

import org.bom.bank.R;

public class QBSelectAccountsFragment extends BaseQBFragment {


    public List<QBAccount> accounts = new ArrayList<>();
    /**
     * Account indexes of the current selection, in the order they were chosen; an account's
     * position here becomes its tag after any removal.
     */
    public ArrayList<String> selectedIndexes = new ArrayList<>();
    /**
     * Selected accounts keyed by account index, kept in step with selectedIndexes by
     * toggleSelection.
     */
    public Map<String, QBAccount> selectedAccounts = new HashMap<>();
    /**
     * Starts from the size of the restored index list and is never allowed past three by
     * toggleSelection.
     */
    private int selectedCount = 0;
    /**
     * When set, it receives the new selection count after every toggle, including a tap that the
     * cap ignores.
     */
    public OnPositionSelectedListener selectionListener;
    public QuickBalanceAccountAdapter adapter;
    /**
     * Receives list taps by adapter position and ignores unavailable accounts. The announcement is
     * chosen before toggling, so tapping an account that is already selected announces
     * deselection.
     */
    private OnAccountSelectedListener selectionCallback = new OnAccountSelectedListener() {

        @Override
        public void onAccountSelected(int position) {
            QBAccount observableAccount = accounts.get(position);

            String accountView = observableAccount.getAccountIndex();
            if (observableAccount.isAvailable()) {
                if (selectedIndexes.contains(accountView)) {
                    announceForAccessibility(getString(R.string.qb_accessibility_account_deselected));
                } else {
                    announceForAccessibility(getString(R.string.qb_accessibility_account_selected));
                }
                toggleSelection(observableAccount);
            }
        }
    };
    private Button setupButton;
    /**
     * Screen id of the caller; it decides whether the header is hidden and whether back is
     * enabled.
     */
    private String application;

    /***
     * New instance of.
     *
     * @param selectedAccts         the selected accts
     * @param selectedl             the selectedl
     * @param applicationAsScreenId the screen id of the calling application
     * @return the qb select accounts fragment
     */
    public static QBSelectAccountsFragment newInstance(final HashMap<String, QBAccount> selectedAccts,
                                                       final ArrayList<String> selectedl,
                                                       final String applicationAsScreenId) {
        // Both collections are stored as Serializable under fixed keys, and onCreateView casts
        // them back under the same keys.
        final QBSelectAccountsFragment fragment = new QBSelectAccountsFragment();
        final Bundle args = new Bundle();
        args.putSerializable("selectedList", selectedl);
        args.putSerializable("selectedaccounts", selectedAccts);
        args.putString("application", applicationAsScreenId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_qb_select_accounts,
                container, false);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "selectedList" key leaves selectedIndexes null; the count then falls back
            // to 0.
            selectedIndexes = (ArrayList<String>) bundle.getSerializable("selectedList");
            selectedAccounts = (HashMap<String, QBAccount>) bundle.getSerializable("selectedaccounts");
            selectedCount = selectedIndexes != null ? selectedIndexes.size() : 0;
            application = bundle.getString("application");
            if (!TextUtils.isEmpty(application)) {
                // When opened from onboarding, the header text is removed from the layout;
                // isBackEnabled checks the same id.
                if ("MOBILE:ONBOARDING".equals(application)) {
                    final TextView headerTextView = rootView.findViewById(R.id.qz_fragment_header_TV);
                    headerTextView.setVisibility(View.GONE);
                }
            }
            // Any exception while wiring the list or finding the button is logged as a warning
            // instead of being thrown, and the inflated view is still returned.
            try {
                final RecyclerView recyclerView = rootView.findViewById(R.id.mm_accounts_list);

                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setHasFixedSize(false);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

                recyclerView.setLayoutManager(linearLayoutManager);

                adapter = new QuickBalanceAccountAdapter(accounts);

                adapter.listener = selectionCallback;
                recyclerView.setAdapter(adapter);

                // The setup button is looked up in the host activity's layout, not in this
                // fragment's, so it may be absent and is null-checked.
                setupButton = getActivity().findViewById(R.id.qb_setup_button);

                if (setupButton != null) {
                    setupButton.setClickable(false);
                }


            } catch (final Exception exception) {
                // The logger is looked up in the registry on first use and cached in the shared
                // holder for later calls.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(QBSelectAccountsFragment.class.getSimpleName(), exception);
            }
        }
        return rootView;
    }

    private void announceForAccessibility(String text) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The event is built and sent only while accessibility is enabled, so screen readers speak
        // the change and nothing is sent otherwise.
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            e.setContentDescription(text);
            e.setClassName(getActivity().getClass().getSimpleName());
            e.setPackageName("org.qualaro.bank.ui.activity.activity");
            e.setEventTime(System.currentTimeMillis());
            e.setEnabled(true);
            accessibilityManager.sendAccessibilityEvent(e);
        }
    }

    @Override
    public final boolean isBackEnabled() {
        // Back is enabled only for the onboarding caller; a null application gives false.
        return "MOBILE:ONBOARDING".equals(application);
    }


    /**
     * Method to set selected indexes and total selected accounts based on user selection.
     * At most three accounts can be selected.
     *
     * @param accountView the account that was tapped
     */
    public final void toggleSelection(final QBAccount accountView) {
        // Tags record selection order. Adding an account gives it the next free slot, so with two
        // accounts selected the new one gets tag 2. Removing an account sets its tag to -1 and
        // renumbers the rest from 0 in selectedIndexes order: removing tag 0 from tags 0, 1, 2
        // leaves 0, 1.
        final String viewId = accountView.getAccountIndex();
        if (selectedIndexes.contains(viewId)) {
            selectedIndexes.remove(viewId);
            selectedAccounts.get(viewId).setTag(-1);
            selectedAccounts.remove(viewId);
            selectedCount--;
            if (selectedCount > 0) {
                final int size = selectedAccounts.size();
                for (int i = 0; i < size; i++) {
                    selectedAccounts.get(selectedIndexes.get(i)).setTag(i);
                }
            }
        } else if (this.selectedCount < 3) {
            selectedIndexes.add(viewId);
            // The size before put is the next free tag.
            accountView.setTag(selectedAccounts.size());
            selectedAccounts.put(viewId, accountView);
            selectedCount++;
        }
        updateButtonState();
        if (this.selectionListener != null) {
            this.selectionListener.onPositionSelected(selectedCount);
        }
        // Redraws every row, because one removal can renumber several selected accounts.
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the host and the setup button depending on whether any account is selected.
     */
    public final void updateButtonState() {

        // Null-checked because the arguments may have left selectedIndexes null; host is shown
        // only while at least one account is selected.
        final boolean accountSelected = this.selectedIndexes != null && !this.selectedIndexes.isEmpty();
        if (host != null) {
            host.setVisible(accountSelected);
        }
        ViewUtils.setViewsEnabled(accountSelected, setupButton);

    }
}
