/*
 * Drives the home tab: it inflates the layout, binds one shared debounced click listener that
 * tells views apart by id, and refreshes the screen on each tab resume. onTabResume runs on every
 * view resume and on each unhide (see BaseTabFragment). It relabels the logon button, updates the
 * notification icon, and reloads the tiles, welcome text and profile photo. It also shows or hides
 * the cardless cash button from a config switch, re-checks the GDPR banner, and swaps the quick
 * balance child only when the registration state has changed. Tile callbacks recolor the header
 * and toggle the divider. Shared services come from static holders that are filled from
 * CommonsRegistry on first use.
 */
package org.qualaro.bank.launch.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.ActionType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.core.ActivityUtils;
import app.core.BankTypeResolver;
import app.core.BranchScreenLauncher;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.DebouncedClickListener2;
import app.core.Flag;
import app.core.LogonPolicy;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.NotificationsPolicy;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProfilePhotoUtil;
import app.core.QuickBalancePolicy;
import app.core.ServiceHolder;
import app.core.TileComponentListener;
import app.core.TilePriorityListener;
import app.core.WebViewUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.profile.ProfileActivity;
import org.qualaro.bank.quickbalance.ui.fragment.BaseQBFragment;
import org.qualaro.bank.quickbalance.ui.fragment.QuickBalanceFragment;
import org.qualaro.bank.quickbalance.ui.fragment.QuickBalanceSetupFragment;
import org.qualaro.bank.search.SearchActivity;
import org.qualaro.bank.tile.constant.TileComponentType;
import org.qualaro.bank.tile.constant.TilePriority;
import org.qualaro.bank.tile.view.TileView;

public class HomeFragment
        extends BaseTabFragment
        implements TilePriorityListener, TileComponentListener {
    /**
     * Whether the child shown is the registered quick balance view. refreshQuickBalance sets it,
     * and each tab resume compares it with QuickBalancePolicy.isRegistrationDone() to decide
     * whether to swap the child.
     */
    private boolean showQuickBalance;
    /**
     * Holds the value returned by ProfilePhotoUtil.loadProfilePhoto, which is passed back in on
     * the next resume's call.
     */
    private long balanceTimestamp;
    private RelativeLayout broadcastBackground;
    private View dividerView;
    private TileView tileContainer;
    private LinearLayout cardlessCashButton, gdprTemplate;
    private Button logonButton;
    private TextView usernameText, gdprSubtitle, closeButton;
    private AppCompatImageView profileImage;
    /**
     * Null until onCreateOptionsMenu runs, which makes updateNotificationIcon a no-op before then.
     */
    private MenuItem notificationsItem;

    /**
     * The single listener is built here so that every view bound in onCreateView,
     * updateGdprVisibility and onTabResume shares it; it picks the action from the tapped view's
     * id.
     */
    public HomeFragment() {
        final HomeFragment me = this;
        this.clickListener = new DebouncedClickListener2() {
            public final void onDebouncedClick(View view) {
                // Only the cardless cash, branch and ATM, and transfer and pay cases set this, so
                // only those taps are reported to analytics after the switch.
                String trackingValue = null;
                FragmentActivity activity = me.getActivity();

                int id = view.getId();
                Intent intent;

                switch (id) {
                    case R.id.gdprContentSubtitle:
                        ActivityUtils.openUrl(me.getActivity(), me.getString(R.string.gdpr_learn_more_link));
                        break;

                    // The done flag is stored before the banner is hidden, so updateGdprVisibility
                    // keeps it hidden on later resumes and view creations.
                    case R.id.closeButton:
                        markGdprDone();
                        gdprTemplate.setVisibility(View.GONE);
                        break;

                    case R.id.rl_img_profile:
                        intent = new Intent(activity, ProfileActivity.class);
                        me.startActivity(intent);
                        break;

                    case R.id.btn_cardless_cash:
                        trackingValue = me.getString(R.string.cardless_cash);
                        LogonPolicy.startLogon(activity, new LogonRequestData.Builder()
                                .logonType(LogonType.GET_CASH)
                                .logonBtnTextRes(R.string.logon_to_cardless_cash)
                                .actionType(ActionType.GET_CASH).build());
                        break;

                    // Fills the BankTypeResolver and Flag holders on first use and sets the flag
                    // to false. It then starts the branch screen with the intent that
                    // BranchScreenLauncher.createIntent builds with false.
                    case R.id.btn_branch_and_atm:
                        trackingValue = me.getString(R.string.branch_and_atm);
                        if (BankTypeResolver.instance == null) {
                            BankTypeResolver.instance = new BankTypeResolver();
                        }
                        if (ServiceHolder.service == null) {
                            ServiceHolder.service = CommonsRegistry.INSTANCE.lookup(Flag.class);
                        }
                        ServiceHolder.service.set(false);
                        new BranchScreenLauncher();
                        activity.startActivity(BranchScreenLauncher.createIntent(activity, false));
                        break;

                    case R.id.btn_transfer_and_pay:
                        trackingValue = me.getString(R.string.transfer_and_pay);
                        LogonPolicy.startLogon(activity, new LogonRequestData.Builder()
                                .logonBtnTextRes(R.string.logon_to_transfer_and_pay)
                                .actionType(ActionType.TRANSFER_AND_PAY).build());
                        break;

                    // A logon tap also marks the GDPR notice as done before the onboarding logon
                    // starts, so the banner stays hidden afterwards.
                    case R.id.btn_logon:
                        markGdprDone();
                        LogonPolicy.startLogon(activity, new LogonRequestData.Builder()
                                .isOnBoardingFlow(true)
                                .logonBtnTextRes(R.string.logon_to_mobile_banking).build());
                        break;

                    // Any other bound id only logs a warning; trackingValue stays null, so nothing
                    // is tracked.
                    default:
                        if (LoggerHolder.instance == null) {
                            LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.instance.warn("HomeFragment", "default switch case");
                }

                // Sends the tapped label under the kaction placeholder key with the landing home
                // action; a branch and ATM tap, for example, sends the branch_and_atm string.
                if (trackingValue != null && !trackingValue.isEmpty()) {
                    Map<String, Object> newMap = new HashMap();
                    newMap.put("${kaction}", trackingValue);
                    AnalyticKey.trackAction(AnalyticKey.LANDING_HOME_ACTION, newMap);
                }
            }
        };
    }

    /**
     * Has no initializer, so the value assigned in the constructor is kept.
     */
    private DebouncedClickListener2 clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Picks the quick balance child once on attach. onTabResume swaps it only if the
        // registration state changes later.
        refreshQuickBalance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        usernameText = (TextView) view.findViewById(R.id.username_textview);
        profileImage = view.findViewById(R.id.img_profile);
        tileContainer = view.findViewById(R.id.tile_container);
        broadcastBackground = view.findViewById(R.id.broadcast_layout_bg);
        dividerView = view.findViewById(R.id.aem_view_divider);
        gdprTemplate = view.findViewById(R.id.gdprTemplate);
        closeButton = view.findViewById(R.id.closeButton);
        gdprSubtitle = view.findViewById(R.id.gdprContentSubtitle);

        // The profile area, transfer and pay, branch and ATM, and logon views get the shared
        // listener here. The GDPR views and the cardless cash button are bound later, and only
        // when they are shown.
        WebViewUtils.setClickListener(view.findViewById(R.id.rl_img_profile), this.clickListener);
        WebViewUtils.setClickListener(view.findViewById(R.id.btn_transfer_and_pay), this.clickListener);

        // Its listener is bound in onTabResume, and only when the switch allows the button to
        // show.
        cardlessCashButton = view.findViewById(R.id.btn_cardless_cash);
        WebViewUtils.setClickListener(view.findViewById(R.id.btn_branch_and_atm), this.clickListener);

        logonButton = (Button) view.findViewById(R.id.btn_logon);
        WebViewUtils.setClickListener(logonButton, clickListener);

        // Tiles load once here, with this fragment as both the priority and the component
        // listener, and again on each tab resume while the fragment is added.
        if (tileContainer != null) {
            tileContainer.loadTile(this, this);
        }
        SBGSecurePreferenceConstants gdprKey = SBGSecurePreferenceConstants.KEY_GDPR_DONE;
        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Reads the stored GDPR done flag, which is false when unset, so a fresh install shows the
        // banner whenever the config enables it.
        updateGdprVisibility(PreferencesHolder.instance.getBoolean(gdprKey, false));
        return view;
    }

    /**
     * Shows the banner only when the gdpr.enabled config value is true and isDone is false.
     * Enabled with isDone false shows it and binds the subtitle and close listeners; enabled with
     * isDone true, or a disabled config, hides it.
     */
    private void updateGdprVisibility(boolean isDone) {
        if (ConfigHolder.instance == null) {
            ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        if (ConfigHolder.instance.getBoolean("gdpr.enabled", false) && !isDone) {
            closeButton.setVisibility(View.VISIBLE);
            gdprTemplate.setVisibility(View.VISIBLE);
            WebViewUtils.setClickListener(gdprSubtitle, this.clickListener);
            WebViewUtils.setClickListener(closeButton, this.clickListener);
        } else {
            gdprTemplate.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the new-notification flag from preferences, false when unset. Both the menu icon and
     * the analytics status use it.
     */
    private static boolean hasNewNotification() {
        DefaultSharedPrefConstants notificationKey = DefaultSharedPrefConstants.KEY_NEW_NOTIFICATION_ARRIVED;
        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return PreferencesHolder.instance.getBoolean(notificationKey, false);
    }

    /**
     * Does nothing until the menu has been inflated and notificationsItem is set, or while getContext()
     * returns null.
     */
    private void updateNotificationIcon() {
        Context ctx = getContext();
        if (notificationsItem == null || ctx == null) {
            return;
        }
        // Each state sets a matching accessibility title along with the icon, so the item's title
        // describes the badge state.
        if (hasNewNotification()) {
            notificationsItem.setIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_notifications_badge));
            notificationsItem.setTitle(R.string.accessibility_new_notifications);
        } else {
            notificationsItem.setIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_notifications_neutral));
            notificationsItem.setTitle(R.string.accessibility_no_new_notifications);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,
                              final MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
        // The item is stored before updateNotificationIcon runs, so its null guard passes and the
        // icon shows the stored flag straight away.
        notificationsItem = menu.findItem(R.id.action_notifications);
        updateNotificationIcon();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
            return true;
        } else if (id == R.id.action_notifications) {
            final FragmentActivity context = this.getActivity();
            // The notifications screen opens only when getActivity() is non-null and NetworkCheck.isNetworkAvailable passes.
            // Otherwise the no-internet error is shown. The item counts as handled either way.
            if (context != null
                    && NetworkCheck.isNetworkAvailable(context)) {
                NotificationsPolicy.openNotificationsScreen(context);
            } else
                showError(GenericError.NO_INTERNET_CONNECTION, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onTabResume() {
        // When the environment name matches PROD, the button shows the plain logon string. In any
        // other environment the name is appended after a space; an environment named QA, for
        // example, gives the logon text, a space, then QA.
        String env = EnvironmentConfig.getCurrentEnvironment().name();
        if (env == "PROD") {
            logonButton.setText(R.string.logon);
        } else {
            String logonText = getResources().getString(R.string.logon);
            logonButton.setText(new StringBuilder().append(logonText)
                    .append(" ").append(env).toString());
        }
        updateNotificationIcon();
        // The tiles reload only while the fragment is added and the tile view was found.
        if (isAdded() && tileContainer != null) {
            tileContainer.loadTile(this, this);
        }
        if (usernameText != null) {
            usernameText.setText(LogonPolicy.getWelcomeText(getContext()));
        }
        // The returned value replaces balanceTimestamp and is handed back on the next resume.
        balanceTimestamp = ProfilePhotoUtil.loadProfilePhoto(profileImage, balanceTimestamp);

        if (this.cardlessCashButton != null) {
            if (ConfigHolder.instance == null) {
                ConfigHolder.instance = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            // With the kGetCashAvailabilitySwitch config true, the button is shown and given the
            // shared listener; when it is false or unset, the button is hidden. The one-element
            // list loops only add a null check on the button.
            if (ConfigHolder.instance.getBoolean("kGetCashAvailabilitySwitch", false)) {
                for (View v : Arrays.asList(
                        this.cardlessCashButton)) {
                    if (null != v) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
                WebViewUtils.setClickListener(cardlessCashButton, this.clickListener);
            } else {
                for (View v : Arrays.asList(
                        this.cardlessCashButton)) {
                    if (null != v) {
                        v.setVisibility(View.GONE);
                    }
                }
            }
        }
        SBGSecurePreferenceConstants gdprKey = SBGSecurePreferenceConstants.KEY_GDPR_DONE;
        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        updateGdprVisibility(PreferencesHolder.instance.getBoolean(gdprKey, false));
        // Swaps the child only when the registration state differs from the one last shown. For
        // example, false at attach and then true after registering triggers one swap to
        // QuickBalanceFragment.
        if (this.showQuickBalance != QuickBalancePolicy.isRegistrationDone()) {
            refreshQuickBalance();
        }
    }

    /**
     * Stores the current registration state in showQuickBalance. It then instantiates
     * QuickBalanceFragment when registered, or QuickBalanceSetupFragment otherwise, and places it
     * in quick_balance_container through the child fragment manager.
     */
    public final void refreshQuickBalance() {
        BaseQBFragment newFragment = (BaseQBFragment) ((showQuickBalance
                = QuickBalancePolicy.isRegistrationDone())
                ? Fragment.instantiate(getContext(), QuickBalanceFragment.class.getName())
                : Fragment.instantiate(getContext(), QuickBalanceSetupFragment.class.getName()));

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction b = fragmentManager.beginTransaction();
        b.replace(R.id.quick_balance_container, newFragment, null);
        b.commit();
        // Runs the committed replace at once, so the new child is in place when this method
        // returns rather than on a later pass.
        fragmentManager.executePendingTransactions();
    }

    /**
     * The broadcast message priority gives the username the information color, gives the header
     * background the light variant and shows the divider. Any other priority uses the normal text
     * color and a transparent background, and hides the divider. Nothing happens while there is no
     * activity.
     */
    @Override
    public final void onPriorityChanged(TilePriority tilePriority) {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        int noData, hasData, dividerVisibility;
        if (TilePriority.AEM_BROADCAST_MESSAGE.equals(tilePriority)) {
            hasData = R.color.gel_information;
            noData = R.color.gel_information_light;
            dividerVisibility = View.VISIBLE;
        } else {
            hasData = R.color.gel_text;
            noData = R.color.transparent;
            dividerVisibility = View.GONE;
        }
        usernameText.setTextColor(ContextCompat.getColor(activity, hasData));
        broadcastBackground.setBackgroundColor(ContextCompat.getColor(activity, noData));

        for (View view : Arrays.asList(dividerView)) {
            if (view != null) {
                view.setVisibility(dividerVisibility);
            }
        }
    }

    /**
     * Reports the notification status for analytics as notification or no notification, read from
     * the same stored flag as the menu icon.
     */
    @Override
    public final Map<String, Object> getAnalyticsData() {
        String notificationStatus;
        Map<String, Object> data = new HashMap();
        if (hasNewNotification()) {
            notificationStatus = "notification";
        } else {
            notificationStatus = "no notification";
        }
        data.put("${knotificationstatus}", notificationStatus);
        return data;
    }

    /**
     * Works like onPriorityChanged but leaves the username color alone. A BROADCAST component sets
     * the light information background and shows the divider; any other component hides the
     * divider over a transparent background.
     */
    @Override
    public final void onComponentSelected(TileComponentType tileComponentType) {
        int visibility, hasData;
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        if (TileComponentType.BROADCAST.equals(tileComponentType)) {
            hasData = R.color.gel_information_light;
            visibility = View.VISIBLE;
        } else {
            hasData = R.color.transparent;
            visibility = View.GONE;
        }
        broadcastBackground.setBackgroundColor(ContextCompat.getColor(activity, hasData));

        for (View view : Arrays.asList(dividerView)) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Static, and called from the shared click listener. It writes true to the GDPR done key,
     * which onCreateView and onTabResume read to keep the banner hidden.
     */
    static void markGdprDone() {
        SBGSecurePreferenceConstants gdprKey = SBGSecurePreferenceConstants.KEY_GDPR_DONE;
        if (PreferencesHolder.instance == null) {
            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.instance.putBoolean(gdprKey, true);
    }
}
