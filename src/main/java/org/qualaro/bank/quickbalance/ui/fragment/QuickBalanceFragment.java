/*
 * Shows the quick-balance card: a toggle that expands or collapses the account list, a refresh
 * control with a spinner and a last-updated line, a setup link, and a tooltip that points at the
 * first row. Every refresh goes through refreshAccounts, which shows the spinner and asks
 * QuickBalancePolicy for balances. Results arrive in accountsCallback, which fills the adapter,
 * decides whether to show the tooltip and ends the loading state. The refresh button stays dimmed
 * and unclickable until the policy reports a refresh is due, and a delayed runnable re-runs that
 * check. An error either shows a dialog whose confirm asks a parent HomeFragment to refresh, or,
 * when there is no message, asks it to refresh at once.
 */
package org.qualaro.bank.quickbalance.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ApplicationBase2;
import app.core.BackgroundExecutors;
import app.core.BaseAppCompatActivity;
import app.core.DebouncedClickListener2;
import app.core.ErrorDialogRunnable;
import app.core.FragmentConstants;
import app.core.LogonPolicy;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.QuickBalanceAdapter;
import app.core.QuickBalanceListener;
import app.core.QuickBalancePolicy;
import app.core.SimpleDialogButtonListener;
import app.core.SimpleQuickBalanceListener;
import app.core.ViewAnimationUtils;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.launch.ui.fragment.HomeFragment;
import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public class QuickBalanceFragment extends BaseQBFragment implements CompoundButton.OnCheckedChangeListener {

    private static final String logTag = QuickBalanceFragment.class.getSimpleName();

    private ToggleButton balanceToggle;
    RecyclerView accountsList;
    private View tooltipLayout;
    AppCompatImageView tooltipPointer;
    private AppCompatImageView closeTooltipButton;
    private View contentView;
    private QuickBalanceAdapter accountsAdapter;

    private View refreshButton;
    private View spinner;
    private FrameLayout refreshSection;
    private TextView lastUpdateText;
    private TextView errorUpdateText;
    private View serviceUnavailableView;



    /**
     * One listener serves the close-tooltip, setting and refresh views, and dispatches on view id;
     * debouncing keeps repeated taps from starting repeated actions.
     */
    private DebouncedClickListener2 refreshClickListener = new DebouncedClickListener2() {

        @Override
        public void onDebouncedClick(View view) {
            switch (view.getId()) {
                case R.id.close_tooltip_button:
                    // Records the tooltip as dismissed through the policy, then hides it right
                    // away.
                    QuickBalancePolicy.setTooltipShown(false);
                    hideTooltip();
                    break;

                case R.id.setting:
                    // Starts a logon of the quick-balance type, with button text specific to
                    // setting up quick balance.
                    LogonPolicy.startLogon(getActivity(), new LogonRequestData.Builder()
                            .logonType(LogonType.QUICK_BALANCE)
                            .logonBtnTextRes(R.string.logon_to_setup_quick_balance)
                            .build());

                    break;

                case R.id.refresh:
                    // A manual refresh is never treated as a setup flow.
                    refreshAccounts(false);
                    break;

                default:
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(logTag, "default switch case");
            }
        }


    };

    /**
     * Taps on the cards header are forwarded to the toggle, so onCheckedChanged runs just as if
     * the toggle itself had been tapped.
     */
    private DebouncedClickListener2 toggleClickListener = new DebouncedClickListener2() {
        @Override
        public void onDebouncedClick(View view) {
            if (balanceToggle != null) {
                balanceToggle.performClick();
            }
        }
    };


    private QuickBalanceListener accountsCallback = new SimpleQuickBalanceListener() {
        @Override
        public void onReceivedBalance(List<QBAccount> quickBalances) {
            // The adapter takes the list exactly as delivered, including null.
            accountsAdapter.accounts = quickBalances;
            accountsAdapter.notifyDataSetChanged();

            // The tooltip points at a row among several, so it is hidden for null, zero or one
            // account; for example, a list of two accounts goes on to the preference check.
            boolean hideTooltip = (quickBalances == null || quickBalances.isEmpty()) || quickBalances.size() <= 1;

            if (hideTooltip) {
                hideTooltip();
            } else if (tooltipLayout != null && closeTooltipButton != null) {
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                if (PreferencesHolder.store.getBoolean(DefaultSharedPrefConstants.KEY_QUICK_BALANCE_TOOLTIP, true)) {
                    setViewsVisibility(View.VISIBLE, tooltipLayout);
                    // Row heights are unknown until layout, so this listener waits for a first row
                    // with a height. A 96 px row gives a pointer topMargin of 48. The listener
                    // removes itself only after it succeeds, so it keeps firing on each layout
                    // until such a row exists.
                    accountsList.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    final View firstChild = accountsList.getChildAt(0);

                                    if (firstChild != null && firstChild.getHeight() > 0) {
                                        // Align the pointer with the middle of the first row
                                        int middleHeight = firstChild.getHeight() / 2;
                                        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tooltipPointer.getLayoutParams();
                                        params.topMargin = middleHeight;
                                        tooltipPointer.setLayoutParams(params);
                                        setViewsVisibility(View.VISIBLE, tooltipPointer);
                                        accountsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            });

                    // Dismissal goes through the shared listener's close_tooltip_button case.
                    WebViewUtils.setDebouncedClickListener(closeTooltipButton, refreshClickListener);
                } else {
                    hideTooltip();
                }
            }

            // Swaps the spinner back for the refresh button and shows the last-updated or
            // service-unavailable line.
            updateLoadingState(false);
        }

        @Override
        public void onError(SBGError errorResponse) {

            // Errors that arrive after the fragment detaches, or while the activity is finishing,
            // are dropped, because getString and the dialog below need a live activity.
            if (getContext() == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Only a GenericError (message from a resource id) or a CompassAuthError (its own
            // text) yields a message; any other error type leaves it null.
            String errorMessage = null;
            if (errorResponse instanceof GenericError) {
                final int resourceId = ((GenericError) errorResponse).getMsgResId();
                errorMessage = getString(resourceId);
            } else if (errorResponse instanceof CompassAuthError) {
                errorMessage = ((CompassAuthError) errorResponse).getMessage();
            }

            // With no message there is no dialog; a HomeFragment parent is asked to refresh
            // instead, and any other parent gets nothing.
            if (errorMessage == null || errorMessage.isEmpty()) {
                Fragment parentFragment = getParentFragment();

                if (parentFragment instanceof HomeFragment) {
                    HomeFragment fragment = (HomeFragment) parentFragment;
                    fragment.refreshQuickBalance();
                }

                return;
            }

            // Confirming the dialog triggers the same parent refresh as the no-message path.
            final SimpleDialogButtonListener listener = new SimpleDialogButtonListener() {
                @Override
                public void onPositiveButtonClick() {
                    Fragment parentFragment = getParentFragment();

                    if (parentFragment instanceof HomeFragment) {
                        HomeFragment fragment = (HomeFragment) parentFragment;
                        fragment.refreshQuickBalance();
                    }
                }
            };

            FragmentActivity activity = getActivity();

            // The dialog only appears in BaseAppCompatActivity hosts. It is posted to the main looper so
            // it runs on the UI thread whichever thread reported the error.
            if (activity instanceof BaseAppCompatActivity) {
                BaseAppCompatActivity base = (BaseAppCompatActivity) activity;
                ErrorDialogRunnable runnable = new ErrorDialogRunnable(base, base, listener, null, errorMessage);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(runnable);
            }
        }
    };
    /**
     * Runs once the waiting time ends; updateRefreshState then enables the button if a refresh is
     * due, or schedules this runnable again.
     */
    private Runnable enableRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateRefreshState();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds views and listeners. The adapter is created only when the field is null, so it and
        // its last accounts survive when the view is recreated.
        View view = inflater.inflate(R.layout.fragment_quick_balance, container, false);
        balanceToggle = view.findViewById(R.id.qb_toggle_btn);
        balanceToggle.setOnCheckedChangeListener(this);

        WebViewUtils.setDebouncedClickListener(view.findViewById(R.id.qb_cards_header), toggleClickListener);

        tooltipLayout = view.findViewById(R.id.qb_tooltip_layout);
        closeTooltipButton = view.findViewById(R.id.close_tooltip_button);
        tooltipPointer = view.findViewById(R.id.qb_tooltip_pointer);
        contentView = view.findViewById(R.id.quick_balance_content);
        accountsList = view.findViewById(R.id.qb_accounts_list);

        accountsList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        accountsList.setLayoutManager(layoutManager);
        accountsList.setItemAnimator(new DefaultItemAnimator());
        accountsList.setNestedScrollingEnabled(false);

        if (accountsAdapter == null) {
            accountsAdapter = new QuickBalanceAdapter(getActivity());
        }


        accountsList.setAdapter(accountsAdapter);
        // Draws a 2 px divider drawable between rows in the layout manager's orientation.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(accountsList.getContext(), layoutManager.getOrientation());
        ((DividerItemDecoration) itemDecoration).setDrawable(BackgroundExecutors.getDrawable(getActivity(), R.drawable.list_divider_2px));
        accountsList.addItemDecoration(itemDecoration);

        //Refresh Section
        refreshSection = view.findViewById(R.id.refresh_section);
        refreshButton = view.findViewById(R.id.refresh);
        WebViewUtils.setDebouncedClickListener(refreshButton, refreshClickListener);

        spinner = view.findViewById(R.id.spinner);

        lastUpdateText = view.findViewById(R.id.last_update_time);

        serviceUnavailableView = view.findViewById(R.id.service_unavailable_v);
        // The error timestamp text is looked up inside the service-unavailable view, not the root.
        errorUpdateText = serviceUnavailableView.findViewById(R.id.qb_last_updated_with_error);

        WebViewUtils.setDebouncedClickListener(view.findViewById(R.id.setting), refreshClickListener);
        return view;
    }


    @Override
    public final void onViewResume() {
        // When setup is pending and no refresh is running, a setup refresh starts only if the card
        // is expanded, and the pending flag is cleared either way. In every other case a normal
        // refresh runs.
        if (!QuickBalancePolicy.isRefreshing() && QuickBalancePolicy.isNeedsSetup()) {
            if (balanceToggle.isChecked()) {
                refreshAccounts(true);
            }
            QuickBalancePolicy.setNeedsSetup(false);
        } else {
            refreshAccounts(false);
        }
        updateRefreshState();

        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The tooltip is hidden on resume whenever the stored flag is false.
        boolean isVisible = PreferencesHolder.store.getBoolean(DefaultSharedPrefConstants.KEY_QUICK_BALANCE_TOOLTIP, true);
        if (!isVisible) {
            hideTooltip();
        }
    }

    /**
     * Enables or disables the refresh button and schedules its re-enabling when a refresh is not yet due.
     */
    private void updateRefreshState() {
        // Returns early with a warning when detached, because getString below needs an attached
        // fragment.
        boolean hasActivity = isAdded() && (getActivity() != null);
        if (!hasActivity) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(FragmentConstants.fragmentTag, "fragment is not attached or activity is null");
            return;
        }

        boolean refreshDue = QuickBalancePolicy.isRefreshDue();

        if (refreshButton != null) {
            // Removing any pending runnable first keeps at most one re-enable scheduled.
            refreshButton.removeCallbacks(enableRefreshRunnable);
            refreshButton.setClickable(refreshDue);
            // A due refresh gets full opacity; a refresh that is not yet due is drawn at half
            // opacity and cannot be clicked.
            refreshButton.setAlpha(refreshDue ? 1.0f : 0.5f);

            if (!refreshDue) {
                // For example, 30000 ms remaining posts the runnable 30 seconds ahead, and it then
                // calls this method again.
                refreshButton.postDelayed(enableRefreshRunnable, QuickBalancePolicy.getRefreshRemainingMillis());
            }
        }

        if (refreshSection != null) {
            // The content description tells accessibility users whether refresh is currently
            // active.
            String contentDescription = refreshDue ? getString(R.string.qb_accessibility_refresh_button_active)
                    : getString(R.string.qb_accessibility_refresh_button_inactive);
            refreshSection.setContentDescription(contentDescription);
        }
    }

    private void refreshAccounts(boolean isSetupFlow) {

        // The spinner is shown before the network check, so both paths below start in the loading
        // state.
        updateLoadingState(true);
        if (!NetworkCheck.isNetworkAvailable(getContext())) {
            // When offline, the no-connection error is shown and the callback is handed to
            // postBalanceResult instead of refreshBalance; this path returns before the refresh
            // state is updated.
            showError(GenericError.NO_INTERNET_CONNECTION, false);
            QuickBalancePolicy.postBalanceResult("MOBILE:QZ_BALANCE", accountsCallback, false);
            return;
        }
        QuickBalancePolicy.refreshBalance("MOBILE:QZ_BALANCE", accountsCallback, isSetupFlow);

        // Recomputes the refresh button state after the fetch starts.
        updateRefreshState();
    }

    private void hideTooltip() {
        setViewsVisibility(View.GONE, tooltipLayout);
        setViewsVisibility(View.GONE, tooltipPointer);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String suffix = " " + getString(R.string.quick_balance);
        String action;
        if (isChecked) {
            // Expanding the card refreshes, as a setup flow when setup is pending or a refresh is
            // flagged, and then clears the refreshing flag. Collapsing only animates.
            refreshAccounts(QuickBalancePolicy.isNeedsSetup() || QuickBalancePolicy.isRefreshing());
            QuickBalancePolicy.setRefreshing(false);
            ViewAnimationUtils.expandView(contentView);

            action = getString(R.string.show);
        } else {
            ViewAnimationUtils.collapseView(contentView);
            action = getString(R.string.hide);
        }
        Map<String, Object> customData = new HashMap<>();
        // Either case reports an analytics action whose text is the show or hide string, a space,
        // then the quick balance string.
        customData.put("${kaction}", action + suffix);
        AnalyticKey.trackAction(AnalyticKey.LANDING_HOME_ACTION, customData);
    }

    private void updateLoadingState(boolean isLoading) {
        // Loading swaps the refresh button for the spinner. Finishing swaps them back and shows
        // either the last-updated line or the service-unavailable view. The stored success flag,
        // default false, decides which, and both use the same timestamp text.
        if (isLoading) {
            setViewsVisibility(View.GONE, refreshButton);
            setViewsVisibility(View.VISIBLE, spinner);
        } else {
            setViewsVisibility(View.VISIBLE, refreshButton);
            setViewsVisibility(View.GONE, spinner);

            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            boolean isSuccess = PreferencesHolder.store.getBoolean(DefaultSharedPrefConstants.KEY_QB_IS_LAST_UPDATE_SUCCESS, false);
            String lastUpdatedText = ApplicationBase2.getInstance().getString(R.string.qb_last_updated, QuickBalancePolicy.getLastUpdateTimeStamp());
            if (isSuccess) {
                lastUpdateText.setText(lastUpdatedText);
                setViewsVisibility(View.VISIBLE, lastUpdateText);
                setViewsVisibility(View.GONE, serviceUnavailableView);
            } else {
                errorUpdateText.setText(lastUpdatedText);
                setViewsVisibility(View.VISIBLE, serviceUnavailableView);
                setViewsVisibility(View.GONE, lastUpdateText);
            }
        }
    }

    /**
     * Applies the visibility to every non-null view.
     */
    private static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
