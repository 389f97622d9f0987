/*
 * Shows a quick-balance setup card, or hides it entirely once the user has dismissed it, and sends
 * both card buttons to one debounced click listener. The setup button records an analytics action
 * and starts a quick-balance logon. The close button asks for confirmation; on yes it stores a
 * dismiss flag, collapses the card in the host activity and records a second analytics action.
 * onCreateView reads that stored flag, so a dismissal also hides the card on every later
 * inflation. The preference store and logger are looked up from the registry into static holders
 * the first time they are needed.
 */
package org.qualaro.bank.quickbalance.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.HashMap;
import java.util.Map;

import app.core.DebouncedClickListener2;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.LogonPolicy;
import app.core.NativeDialog;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.SimpleDialogButtonListener;
import app.core.ViewAnimationUtils;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public class QuickBalanceSetupFragment extends BaseQBFragment {

    private static final String TAG = "QuickBalanceSetupFragment";

    /**
     * One listener serves both card buttons and picks its branch from the view id; onCreateView
     * attaches it to no other view, so the default branch only logs a warning.
     */
    private DebouncedClickListener2 clickListener = new DebouncedClickListener2() {
        @Override
        public void onDebouncedClick(View view) {
            switch (view.getId()) {
                case R.id.setup_quick_balance:
                    // Analytics
                    {
                        Map<String, Object> params = new HashMap<String, Object>();
                        // The analytics label reuses the string resource that the logon request
                        // below also sets as its button text.
                        params.put("${kaction}", QuickBalanceSetupFragment.this.getString(R.string.logon_to_setup_quick_balance));
                        AnalyticKey.trackAction(AnalyticKey.LANDING_HOME_ACTION, params);
                    }

                    // launch log on for set up
                    LogonPolicy.startLogon(QuickBalanceSetupFragment.this.getActivity()
                            , new LogonRequestData.Builder()
                                    .logonType(LogonType.QUICK_BALANCE)
                                    .logonBtnTextRes(R.string.logon_to_setup_quick_balance)
                                    .build());

                    break;
                case R.id.ic_close_setup:
                    // pop up confirmation dialog
                    new NativeDialog(
                            getActivity(),
                            new SimpleDialogButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    // dismiss quick balance setup card
                                    if (PreferencesHolder.store == null) {
                                        // The static holder may still be empty, so it is filled
                                        // from the registry before use; the same check-and-fill
                                        // step comes before each holder use in these files.
                                        PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                                    }
                                    // onCreateView checks this key before wiring anything, so once
                                    // it is true, later inflations of the fragment return a hidden
                                    // card.
                                    PreferencesHolder.store.putBoolean(DefaultSharedPrefConstants.KEY_MM_DISMISS_QB, true);

                                    // The card is found through the activity rather than this
                                    // fragment's own view, so that id must exist in the activity's
                                    // view hierarchy.
                                    final View view = QuickBalanceSetupFragment.this.getActivity().findViewById(R.id.quick_balance_setup_card);
                                    ViewAnimationUtils.collapseView(view);

                                    // Analytics
                                    Map<String, Object> anaParams = new HashMap<String, Object>();
                                    anaParams.put("${kaction}", QuickBalanceSetupFragment.this.getString(R.string.dismiss_quick_balance_setup));
                                    AnalyticKey.trackAction(AnalyticKey.LANDING_HOME_ACTION, anaParams);
                                }
                            })
                            .setTitleRes(R.string.remove_qb)
                            .setMessageRes(R.string.remove_qb_confirmation)
                            .setNegativeRes(R.string.btn_no).setPositiveRes(R.string.btn_yes).build()
                            .show();
                    break;
                default:
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "default switch case");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View setUpView = inflater.inflate(R.layout.fragment_qb_setup, container, false);

        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // With the default false, a first run shows the card; once dismissed, the whole root is
        // GONE and no click listeners are attached.
        if (PreferencesHolder.store.getBoolean(DefaultSharedPrefConstants.KEY_MM_DISMISS_QB, false)) {
            setUpView.setVisibility(View.GONE);
        } else {
            WebViewUtils.setClickListener(setUpView.findViewById(R.id.setup_quick_balance), clickListener);
            WebViewUtils.setClickListener(setUpView.findViewById(R.id.ic_close_setup), clickListener);
        }
        return setUpView;
    }

}
