/*
 * LaunchActivity builds a tab bar from the TabItem values, shows one fragment per tab in a shared
 * container, and routes each incoming intent to a logon flow, the notifications screen, a tab or
 * the inherited deep-link router. initContent creates the tabs and wires selection to showTab,
 * then handles the launch intent; onNewIntentHook sends later intents through the same
 * handleDeepLink path. Tab position equals TabItem ordinal, and the selection listener, selectTab
 * and saved state all rely on that. Boolean tab flags in the preferences store are consumed by
 * removing them before the tab is selected, so each flag acts once.
 */
package org.qualaro.bank.launch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.ActionType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import app.core.AdobeAnalytics;
import app.core.BaseTabSelectedListener;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.DeepLinkChecker;
import app.core.LaunchCallback;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.LogonPolicy;
import app.core.NotificationIntentUtil;
import app.core.NotificationPermissions;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.PendingPermissionRequest;
import app.core.ResourceDrawables;
import app.core.WidgetDeepLinkUtil;

import org.bom.bank.R;
import org.qualaro.bank.analytic.ViewTrackHelper;
import org.qualaro.bank.meltatec.MeltaTec;
import org.qualaro.bank.meltatec.MeltaTecContext;
import org.qualaro.bank.launch.ui.fragment.BaseTabFragment;
import org.qualaro.bank.launch.ui.fragment.TabItem;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.notification.ui.activity.NotificationsActivity;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public class LaunchActivity extends LaunchBaseActivity {
    /**
     * The fragment now on screen; showTab hides it before showing the next one, and onResumeSetup
     * reports it to view tracking. It is null until the first showTab.
     */
    private BaseTabFragment currentFragment;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Guards the notification permission request in onResumeSetup so it runs once per activity
     * instance; it is not saved in the Bundle, so a recreated activity asks again.
     */
    private boolean notificationsRequested = false;

    /**
     * CLEAR_TOP brings an existing LaunchActivity in the task forward and clears the activities
     * above it, and the caller is finished. A null caller does nothing.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, LaunchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_launch);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs_layout);
        // Tabs are added in TabItem declaration order, so tab position i maps to
        // TabItem.values()[i].
        for (TabItem tabItem : TabItem.values()) {
            TabLayout tabLayout = this.tabLayout;
            TabLayout.Tab newTab = tabLayout.newTab();
            int tabIcon = tabItem.getTabIcon();
            // The icon drawable is loaded with the context of the tab's parent view, which a tab
            // from newTab() has.
            View iconParent = newTab.parent;
            if (iconParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            TabLayout.Tab tabWithIcon = newTab.setIcon(ResourceDrawables.getDrawable(iconParent.getContext(), tabIcon));
            int tabTitle = tabItem.getTabTitle();
            View titleParent = tabWithIcon.parent;
            if (titleParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            TabLayout.Tab tabWithTitle = tabWithIcon.setText(titleParent.getResources().getText(tabTitle));
            // Only the first tab added is marked selected; with three items the flags are true,
            // false, false. The listener is attached afterwards, so this selection does not run
            // showTab.
            boolean isEmpty = tabLayout.getTabCount() == 0;
            tabLayout.addTab(tabWithTitle, tabLayout.getTabCount(), isEmpty);
        }
        TabLayout tabLayout = this.tabLayout;
        // Maps the selected position back to a TabItem by ordinal, then swaps the toolbar styling
        // and the fragment.
        BaseTabSelectedListener listener = new BaseTabSelectedListener() {
            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                showTab(TabItem.values()[tab.getPosition()]);
            }
        };
        tabLayout.addOnTabSelectedListener(listener);
        // The launch intent is handled only after the tabs exist, because selectTab finds a tab by
        // its position.
        handleDeepLink(getIntent());
    }

    /**
     * On API 33 and above it asks for POST_NOTIFICATIONS only when it is not already granted, with
     * the result going to LaunchCallback. Below 33 it does nothing, because that runtime
     * permission does not exist there.
     */
    public final void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            int result = PermissionChecker.checkPermission(this, "android.permission.POST_NOTIFICATIONS",
                    android.os.Process.myPid(), android.os.Process.myUid(), getPackageName());
            boolean granted = result == PackageManager.PERMISSION_GRANTED;
            if (granted) return;
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new LaunchCallback())
                    .launch("android.permission.POST_NOTIFICATIONS");
        }
    }

    public static void dispatch(PendingPermissionRequest refreshable) {
        refreshable.refresh();
    }

    public static void isRetrying() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permStrings,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permStrings, grantResults);
        // Passes the request code and grant results on so NotificationPermissions can react to
        // them.
        NotificationPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public final void onNewIntentHook(Intent intent) {
        // Intents arriving while the activity is alive, such as one delivered through start()'s
        // CLEAR_TOP, follow the same routing as the launch intent.
        handleDeepLink(intent);
    }

    /**
     * Checks run in a fixed order: kill switch, widget links, notification intents, pending tab
     * flags, then deep links. A widget link or a going-overseas notification starts a logon and
     * returns, so no tab changes.
     */
    private void handleDeepLink(Intent intent) {
        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        // When the "killAppVersion" config flag is true, no routing happens at all.
        if (ConfigHolder.store.getBoolean("killAppVersion", false)) {
            return;
        }
        if (WidgetDeepLinkUtil.companion.hasWidgetDeepLink(intent)) {
            // The widget path picks the logon type: quick-balance setup or contextual mobile
            // banking. A widget link that matches neither path does nothing.
            if (WidgetDeepLinkUtil.companion.hasWidgetPath(intent, "deep_link_widget_qz_setup")) {
                LogonPolicy.startLogon(this, new LogonRequestData.Builder().logonType(LogonType.QUICK_BALANCE).logonBtnTextRes(R.string.logon_to_setup_quick_balance).build());
                return;
            }
            if (WidgetDeepLinkUtil.companion.hasWidgetPath(intent, "deep_link_widget_mobile_banking")) {
                LogonPolicy.startLogon(this, new LogonRequestData.Builder().logonType(LogonType.CONTEXTUAL).logonBtnTextRes(R.string.logon_to_mobile_banking).build());
            }
        } else {
            // An intent with a notification id opens NotificationsActivity with the notification
            // extras copied over. Routing then continues.
            if (NotificationIntentUtil.INSTANCE.hasNotificationId(intent)) {
                Intent notificationIntent = new Intent(this, NotificationsActivity.class);
                NotificationIntentUtil notificationIntentUtil = NotificationIntentUtil.INSTANCE;
                if (notificationIntentUtil.hasNotificationId(intent)) {
                    notificationIntentUtil.copyNotificationExtras(intent, notificationIntent);
                    startActivity(notificationIntent);
                }
            }
            NotificationIntentUtil notificationIntentUtil = NotificationIntentUtil.INSTANCE;
            // A notification intent starts a logon with the going-overseas action and stops all
            // further routing.
            if (notificationIntentUtil.isNotificationIntent(intent)) {
                LogonPolicy.startLogon(this, new LogonRequestData.Builder().actionType(ActionType.GOING_OVERSEAS).logonBtnTextRes(R.string.logon_to_mobile_banking).build());
                return;
            }

            // The preferences store is looked up in the registry on first use and cached in a
            // static holder. Each use re-checks it.
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // Removing the home flag together with the products flag stops a later onResumeSetup
            // from switching back to HOME. Android calls onNewIntent before onResume.
            if (PreferencesHolder.store.getBoolean(SBGSecurePreferenceConstants.KEY_IS_SHOW_PRODUCTS_TAB, false)) {
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.store.remove(SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB);
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.store.remove(SBGSecurePreferenceConstants.KEY_IS_SHOW_PRODUCTS_TAB);
                selectTab(TabItem.PRODUCTS);
            }

            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // Same pattern for the connect flag, which leads to CONTACT_US. If both flags are set,
            // PRODUCTS is selected first and the activity ends on CONTACT_US.
            if (PreferencesHolder.store.getBoolean(SBGSecurePreferenceConstants.KEY_IS_SHOW_CONNECT_TAB, false)) {
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.store.remove(SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB);
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.store.remove(SBGSecurePreferenceConstants.KEY_IS_SHOW_CONNECT_TAB);
                selectTab(TabItem.CONTACT_US);
            }

            DeepLinkChecker.DeepLinkRouterCompanion companion = DeepLinkChecker.companion;
            // A link this checker handles is recorded with the analytics tracker, the home flag is
            // cleared, and CONTACT_US is shown. Every other intent goes to routeDeepLink.
            if (companion.handlesDeepLink(intent)) {
                AdobeAnalytics.trackDeepLink(intent.getData());
                if (PreferencesHolder.store == null) {
                    PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                PreferencesHolder.store.remove(SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB);
                selectTab(TabItem.CONTACT_US);
            } else {
                routeDeepLink(intent);
            }
        }
    }

    /**
     * Looks the tab up by the item's ordinal and selects it, which fires the listener and so
     * showTab. A missing tab is ignored, and a null item only logs a warning. Re-selecting the
     * current tab triggers onTabReselected rather than onTabSelected, so showTab does not run
     * again.
     */
    private void selectTab(TabItem tabItem) {
        if (tabItem != null) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(tabItem.ordinal());
            if (tab != null) {
                TabLayout parent = tab.parent;
                if (parent == null) {
                    throw new IllegalArgumentException("Tab not attached to a TabLayout");
                }
                parent.selectTab(tab, true);
                return;
            }
            return;
        }
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(LaunchActivity.class.getSimpleName(), "Tab item null");
    }

    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            TabLayout tabLayout = this.tabLayout;
            if (tabLayout != null) {
                // When no tab is selected, getSelectedTabPosition returns -1, getTabAt gives null,
                // and -1 is stored.
                TabLayout.Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                outState.putInt("tab_position", selectedTab != null ? selectedTab.getPosition() : -1);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, so the first tab is selected then; a stored -1,
        // or a layout that does not exist yet, skips the restore.
        int position = savedInstanceState.getInt("tab_position");
        if (position < 0 || this.tabLayout == null) {
            return;
        }
        TabLayout.Tab tabAt = this.tabLayout.getTabAt(position);
        if (tabAt != null) {
            TabLayout parent = tabAt.parent;
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(tabAt, true);
        }
    }

    @Override
    public final void onResumeSetup() {
        super.onResumeSetup();
        // On API 33 and above the permission flow starts only on the first resume of this
        // instance.
        if (Build.VERSION.SDK_INT >= 33 && !this.notificationsRequested) {
            this.notificationsRequested = true;
            NotificationPermissions.requestPermissions(this);
        }
        TravelNotificationsHelper.INSTANCE.updateTravelNotificationsIfRequired(this);
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // A pending home flag is consumed here: it is removed, then HOME is selected.
        if (PreferencesHolder.store.getBoolean(SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB, false)) {
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.store.remove(SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB);
            selectTab(TabItem.HOME);
        }
        // Each resume records the current fragment as a view, refreshes the CSID and sets the app
        // landing-page context.
        ViewTrackHelper.INSTANCE.track(this.currentFragment);
        MeltaTec.updateCsid();
        MeltaTec.changeContext(MeltaTecContext.APP_LANDING_PAGE.name());
    }

    @Override
    public final void configureToolbar(boolean enabled) {
        // Always passes false to the base class, whatever the argument. It then binds the toolbar
        // and shows HOME, which gives the starting fragment and toolbar styling.
        super.configureToolbar(false);
        setToolbar(this.toolbar = (Toolbar) findViewById(R.id.toolbar));
        showTab(TabItem.HOME);
    }

    /**
     * HOME uses the logo toolbar; every other tab gets the plain background, no logo and its tab
     * title.
     */
    private void showTab(TabItem tabItem) {
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            if (TabItem.HOME.equals(tabItem)) {
                applyLogoToolbar();
            } else {
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                this.toolbar.setLogo(null);
                this.toolbar.setTitle(tabItem.getTabTitle());
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        try {
            BaseTabFragment previousFragment = this.currentFragment;
            if (previousFragment != null) {
                transaction.hide(previousFragment);
            }
            // Fragments are kept under the enum name as tag and are hidden rather than removed, so
            // each tab keeps its state. A tab's fragment is created on its first show from the
            // class that TabItem names.
            String tag = tabItem.name();
            BaseTabFragment existingFragment = (BaseTabFragment) fragmentManager.findFragmentByTag(tag);
            this.currentFragment = existingFragment;
            if (existingFragment == null) {
                BaseTabFragment createdFragment = (BaseTabFragment) Fragment.instantiate(this, tabItem.getTabFragment().getName());
                this.currentFragment = createdFragment;
                transaction.add(R.id.fragment_container, createdFragment, tag);
            } else {
                transaction.show(existingFragment);
            }
            transaction.commit();
            ViewTrackHelper.INSTANCE.track(this.currentFragment);
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LaunchActivity.class.getSimpleName(), e);
        }
    }

    @Override
    public final boolean isTrustCheckRequired() {
        return true;
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final boolean isTrustCheckSkipped() {
        return true;
    }

}
