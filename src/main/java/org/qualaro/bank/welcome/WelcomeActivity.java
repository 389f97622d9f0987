/*
 * Drives the welcome screen shown before logon, with a logon button, a register button, a
 * become-a-customer entry and an optional GDPR consent strip. initContent inflates the layout,
 * starts a dynamic link lookup on the launching intent and wires the three debounced buttons.
 * onResumeSetup then asks for notification permission once, labels the logon button with the
 * environment and decides whether the GDPR strip stays. Each button first records GDPR consent, so
 * the strip is hidden on the next resume. Shared stores and the logger are looked up lazily from
 * CommonsRegistry and cached in static holders before use.
 */
package org.qualaro.bank.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.PermissionChecker;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ActivityUtils;
import app.core.AppLinks;
import app.core.BaseAppCompatActivity;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.DebouncedClickListener2;
import app.core.DeepLinkChecker;
import app.core.DeviceInfo;
import app.core.DynamicLinkHandler;
import app.core.DynamicLinksClient;
import app.core.EnvironmentUrls;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.LogonPolicy;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProductsManager;
import app.core.QuickBalancePolicy;
import app.core.PendingPermissionRequest;
import app.core.WebViewUtils;
import app.core.WelcomeActivityPermissions;
import app.core.WelcomeStatusCallback;

import org.telratro.morello.data.product.BaseItem;
import org.telratro.morello.data.product.Segment;
import org.telratro.morello.ui.ProductGroupsActivity;
import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.dev.EnvironmentSelectionActivity;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.launch.ui.activity.LaunchBaseActivity;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public class WelcomeActivity extends LaunchBaseActivity {
    private boolean notificationPermissionRequested = false;
    private Button logonButton;
    /**
     * Cleared in initContent and read by the logon handler. That handler copies it into the
     * activity's intent only when the intent has no data of its own and the URI is neither null
     * nor Uri.EMPTY.
     */
    public Uri deepLinkUri;
    public static final String TAG = "WelcomeActivity";

    public static void doNothing() {
    }

    // Вспомогательный метод: Проверка отображения упрощенного входа
    public static boolean shouldShowSimplifiedLogon() {
        SBGSecurePreferenceConstants constants = SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION;
        // The store is looked up from the registry only while the static holder is empty. Every
        // later caller in this file then reuses the cached instance.
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // True only when nothing is stored under the simplified logon key and registration is not
        // done. Any non-null stored value hides the option.
        return PreferencesHolder.store.getString(constants) == null
                        && !QuickBalancePolicy.isRegistrationDone();
    }

    @Override
    public final void onResumeSetup() {
        super.onResumeSetup();
        // On Android 13 and above, the runtime notification request is handed to
        // WelcomeActivityPermissions. The flag is set first, so the resume that follows the
        // permission dialog does not ask again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationPermissionRequested) {
            notificationPermissionRequested = true;
            WelcomeActivityPermissions.requestPermissions(this);
        }
        String environmentName = EnvironmentConfig.getCurrentEnvironment().name();
        // Only when this comparison holds does the button show the bare logon text. Every other
        // case appends the environment name after a single space.
        if (environmentName == "PROD") {
            logonButton.setText(R.string.logon);
        } else {
            String logonText = getResources().getString(R.string.logon);
            logonButton.setText(logonText + " " + environmentName);
        }
        TravelNotificationsHelper.INSTANCE.updateTravelNotificationsIfRequired(this);
        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        ConfigStore provider = ConfigHolder.store;
        // With GDPR off in config, the strip is hidden straight away. With it on, the strip stays
        // visible with a learn-more link until consent is stored under KEY_GDPR_DONE.
        if (provider.getBoolean("gdpr.enabled", false)) {
            SBGSecurePreferenceConstants constants = SBGSecurePreferenceConstants.KEY_GDPR_DONE;
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            if (!PreferencesHolder.store.getBoolean(constants, false)) {
                WebViewUtils.setDebouncedClickListener(findViewById(R.id.gdprLayout), new GdprLearnMoreClickListener(this));
                // Returning here skips the hide below, so the strip stays on screen.
                return;
            }
        }
        findViewById(R.id.gdprLayout).setVisibility(View.GONE);

    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome_screen);
        applyLogoToolbar();
        // Cleared before the asynchronous dynamic link lookup on the launching intent. Success is
        // handled by DynamicLinkHandler, bound to this activity, and failure is only logged as a
        // warning.
        deepLinkUri = null;
        DynamicLinksClient.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new DynamicLinkHandler(this)).addOnFailureListener(this, e -> {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "Firebase Dynamic link:onFailure: " + e);
        });

        // Captured so the anonymous listeners below can call back into this activity.
        final WelcomeActivity activity = this;

        WebViewUtils.setDebouncedClickListener(findViewById(R.id.become_a_customer_view), new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                // Consent is stored before anything else, so leaving the screen through this
                // button also hides the GDPR strip later.
                markGdprConsentDone();
                trackWelcomeAction(activity.getString(R.string.become_a_customer));
                // The segment set here is read back below through Segment.getSegment to choose
                // which item list to index.
                Segment.setSegment("newpersonal_v2");
                if (ProductsManager.instance == null) {
                    ProductsManager.instance = new ProductsManager();
                }
                ProductsManager manager = ProductsManager.instance;
                Collection<?> values = manager.cache.productsRoots;
                // Reduces to "values is non-null and non-empty". A null collection and an empty
                // one both give false and trigger a load.
                boolean hasItems = !(values != null && (!values.isEmpty()) ? false : true);
                // The product cache is loaded on first use
                if (!hasItems) {
                    manager.cache.contentLoader.loadData();
                }
                // If the product is found at index 2 but the segment list holds only two items,
                // the size check below sends the user to the web page instead.
                int productIndex = manager.cache.indexOfProduct("newpersonal_v2", "bankaccounts");
                final String defaultSegment = Segment.getSegment();
                List<BaseItem> itemsList = manager.cache.getSegmentItems(defaultSegment);
                // A result of -1 means no matching base item. The size check keeps get(productIndex) within
                // the segment's list; either case falls back to the web page.
                if (productIndex == -1 || itemsList.size() <= productIndex) {
                    ActivityUtils.openUrl(activity, EnvironmentUrls.UrlResolver.resolveUrl("kBecomeACustomerURL"));
                } else {
                    // The index and the matching item's title tell ProductGroupsActivity which
                    // group to open.
                    Intent intent = new Intent(activity, ProductGroupsActivity.class);
                    intent.putExtra("baseItemIndex", productIndex);
                    intent.putExtra("productGroup", itemsList.get(productIndex).getTitle());
                    activity.startActivity(intent);
                }
            }
        });

        WebViewUtils.setDebouncedClickListener(findViewById(R.id.register_button), new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                markGdprConsentDone();
                Segment.setSegment("personal_v2");
                // Tracks the button's visible label, whereas the become-a-customer path tracks a
                // string resource.
                trackWelcomeAction(((Button) v).getText().toString());
                BaseAppCompatActivity baseActivity = activity;
                String kRegistrationURL = EnvironmentConfig.getURL("kRegistrationURL");
                // Registration opens a web page, so without a network the generic no-internet
                // error is shown instead.
                if (NetworkCheck.isNetworkAvailable(baseActivity)) {
                    AppLinks.openWebPage(baseActivity, kRegistrationURL);
                } else {
                    baseActivity.handleErrorWith(GenericError.NO_INTERNET_CONNECTION, false);
                }
            }
        });

        // Kept in a field because onResumeSetup relabels it, so initContent must have run before
        // that.
        this.logonButton = findViewById(R.id.logon_button);
        WebViewUtils.setDebouncedClickListener(findViewById(R.id.logon_button), new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                markGdprConsentDone();
                Segment.setSegment("personal_v2");
                Intent intent = activity.getIntent();
                // Data already on the launching intent takes priority. The dynamic link URI is
                // copied in as an ACTION_VIEW only when there is none. This changes the activity's
                // own intent, so later taps see the same data.
                if (intent.getData() == null && deepLinkUri != null && !Uri.EMPTY.equals(deepLinkUri)) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(deepLinkUri);
                }
                // With no URI from either source, the plain welcome logon starts, and 211 is
                // passed along as the request code.
                if (intent.getData() == null) {
                    LogonRequestData build = new LogonRequestData.Builder().logonType(LogonType.WELCOME).logonBtnTextRes(R.string.logon_to_mobile_banking).build();
                    LogonPolicy.launchLogonActivity(activity, build, Boolean.TRUE, 211);
                    return;
                }

                // Deep links the checker accepts restart the launch flow: LaunchActivity comes up
                // with CLEAR_TOP, carrying the same URI, and this screen finishes. Other URIs are
                // routed from here by routeDeepLink.
                if (DeepLinkChecker.companion.handlesDeepLink(intent)) {
                    final String TAG = WelcomeActivity.TAG;
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "Connect Deep Link - " + intent.getData());
                    Intent launchIntent = new Intent(activity, LaunchActivity.class);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.setAction(Intent.ACTION_VIEW);
                    launchIntent.setData(intent.getData());
                    activity.startActivity(launchIntent);
                    activity.finish();
                    return;
                }
                activity.routeDeepLink(intent);
            }
        });
    }

    /**
     * Below Android 13 this does nothing. Otherwise it returns early when the permission is
     * already held, else it registers a result launcher and asks at once, with
     * WelcomeStatusCallback receiving the outcome.
     */
    public final void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 0 means the permission is already granted
            boolean hasPermission = PermissionChecker.checkPermission(
                    this,
                    android.Manifest.permission.POST_NOTIFICATIONS,
                    android.os.Process.myPid(),
                    android.os.Process.myUid(),
                    getPackageName()) == 0;

            if (hasPermission) return;

            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new WelcomeStatusCallback())
                    .launch(android.Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Called by each of the three button handlers. Once the flag is stored, onResumeSetup hides
     * the GDPR strip.
     */
    static void markGdprConsentDone() {
        SBGSecurePreferenceConstants constants = SBGSecurePreferenceConstants.KEY_GDPR_DONE;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.setBoolean(constants, true);
    }

    static void trackWelcomeAction(String action) {
        final Map<String, Object> actionMap = new HashMap<>();
        // The single entry under the ${kaction} key carries the label, such as the button text,
        // and is sent with the welcome page action.
        actionMap.put("${kaction}", action);
        AnalyticKey.trackAction(AnalyticKey.WELCOME_PAGE_ACTION, actionMap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the base class first, then to WelcomeActivityPermissions together with
        // this activity.
        WelcomeActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        // A long back press opens environment selection only when the lowest DeviceInfo flag bit
        // is clear. With the bit set, or for any other key, the default handling runs; returning
        // true consumes the event.
        boolean flagSet = (DeviceInfo.peekInstance().flags & 1) > 0;
        if (flagSet || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyLongPress(keyCode, keyEvent);
        }
        startActivity(new Intent(this, EnvironmentSelectionActivity.class));
        return true;
    }

    public static void runAction(PendingPermissionRequest refreshable) {
        refreshable.refresh();
    }

    static final class GdprLearnMoreClickListener extends DebouncedClickListener2 {
        private WelcomeActivity activity;

        GdprLearnMoreClickListener(WelcomeActivity activity) { super(); this.activity = activity; }

        @Override
        public final void onDebouncedClick(View view) {
            // Opens the learn-more link held in a string resource. The listener is attached to the
            // whole GDPR strip in onResumeSetup.
            ActivityUtils.openUrl(activity, activity.getString(R.string.gdpr_learn_more_link));
        }
    }
}
