/*
 * Drives the connect flow: it settles a call region, loads call menu categories for that region,
 * and steps the user through category and service fragments. It then places and dials a call or
 * opens a self-serve link. The region comes from a geocoded location or from a manual picker, and
 * their helper tasks write callRegion and regionLookupAttempts on this activity directly. Each
 * step is a fragment on the back stack, and the top entry decides what back, pause and refresh do.
 * Flags such as isDialingCall and resumeAfterSettings carry state across leaving and returning,
 * and every finish also tries to log off the connect session.
 */
package org.qualaro.bank.felix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorrifen.banking.android.chat.ChatConstants;
import com.dorrifen.banking.android.chat.base.domain.ChatMessage;
import com.dorrifen.banking.android.chat.livechat.domain.LiveChatMessage;
import com.dorrifen.banking.android.commons.util.AlertDialogUtil;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.base.SessionException;

import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BaseAppCompatActivity;
import app.core.Callback;
import app.core.CategoriesCallback;
import app.core.ChatEventsReceiver;
import app.core.ConnectCategoriesIntentHandler;
import app.core.ChatIconUpdater;
import app.core.ChatUtil;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.ConnectCallHelper;
import app.core.ConnectCategoriesClickListener;
import app.core.ConnectCategoriesRefreshTask;
import app.core.ConnectServicesView;
import com.google.android.gms.common.ConnectionResult;
import app.core.FelixAvailability;
import app.core.FullscreenAnalytics;
import app.core.IntentFeed;
import app.core.IntentFeedImpl;
import app.core.LaunchNavigationClickListener;
import com.google.android.gms.common.api.GoogleApiClient;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PermissionHelper;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProgressUpdater;
import app.core.PendingPermissionRequest;
import app.core.KeepOnNextPause;
import app.core.ReportingErrorModel;
import app.core.SessionManager;
import app.core.UriQueryParams;
import app.core.WebViewUtils;

import com.google.android.gms.location.LocationServices;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.felix.enums.CallRegion;
import org.qualaro.bank.felix.enums.ConnectServiceAction;
import org.qualaro.bank.felix.fragment.AbstractConnectFragment;
import org.qualaro.bank.felix.fragment.ConnectCallFinishedFragment;
import org.qualaro.bank.felix.fragment.ConnectCategoriesFragment;
import org.qualaro.bank.felix.fragment.ConnectServicesFragment;
import org.qualaro.bank.felix.model.CallIntentMenuCategoryDMO;
import org.qualaro.bank.felix.model.CallIntentMenuItemDMO;
import org.qualaro.bank.felix.model.ConnectSelfServeItem;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.utils.AppInternalLinkage;

public class ConnectCategoriesActivity extends BaseAppCompatActivity
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ConnectServicesView,
        KeepOnNextPause {

    public static final String TAG = ConnectCategoriesActivity.class.getName();

    /**
     * Cached category list, null until the first successful load. Once set, loadCategoriesOrShow
     * and back navigation reuse it instead of fetching again.
     */
    private List<CallIntentMenuCategoryDMO> categories = null;
    private CategoriesCallback categoriesCallback;
    private Toolbar toolbar;
    protected GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private FrameLayout connectStepsContainer;
    /**
     * Dial string built by PlaceCallResultRunnable from the returned number, a region pause value
     * and a token; dialPhoneNumber reads it.
     */
    String phoneNumberToCall;
    /**
     * Menu item chosen in onServiceActionSelected. startCall and the out-of-hours handling read
     * its business hours and message, so it must be set before startCall runs.
     */
    CallIntentMenuItemDMO selectedItem;

    /**
     * Read from the "is_from_dashboard" extra. It chooses between clearing the connect session and
     * cancelling the call on exit, and whether a finished call returns to the launch screen.
     */
    boolean isFromDashboard;
    /**
     * Raised by CallPermissionNeverAskTask as the settings page opens; onStartHook clears it and
     * requests the call permission again.
     */
    boolean resumeAfterSettings;
    /**
     * Null or UNKNOWN until geocoding or the manual picker sets it; detectCallRegion looks up a
     * region only in those two cases.
     */
    CallRegion callRegion;
    /**
     * Failed-lookup count shared by GeocodeRegionTask and LocationSelectionTask. The first two
     * failures request location permission again; the third resets the count to zero and shows the
     * manual picker.
     */
    int regionLookupAttempts;

    private IntentFeed categoriesLoader;
    /**
     * Set by dialPhoneNumber just before it leaves for the dialer, so the next onStartHook shows
     * the call-finished step.
     */
    private boolean isDialingCall;
    /**
     * Set by refresh() so that only the next onPauseHook skips closing the call-finished step;
     * every pause clears it again.
     */
    private boolean callFinishedPending;
    /**
     * Set in onPauseHook for dashboard launches; onResumeSetup then starts LaunchActivity once and
     * clears it.
     */
    private boolean launchHomePending;
    public FloatingActionButton chatIconFab;

    private ChatEventsReceiver.ChatEventListener chatListener;
    private Callback<Boolean, Exception> chatStateHandler;
    private Callback<Integer, Exception> unreadCountListener;
    public String chatCode;
    private CallIntentMenuCategoryDMO selectedCategory;

    /**
     * Both static helpers only forward to the request's refresh() and do nothing else.
     */
    public static void runChatAction(PendingPermissionRequest refreshChatTask) {
        refreshChatTask.refresh();
    }

    public static void runDialogAction(PendingPermissionRequest strongChatEventListener) {
        strongChatEventListener.refresh();
    }

    public ConnectCategoriesActivity() {
        final ConnectCategoriesActivity activity = this;
        this.categoriesCallback = new CategoriesCallback() {

            @Override
            public final void onCategoriesLoaded(List<CallIntentMenuCategoryDMO> categories) {
                String tag = TAG;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.info(tag, "onCategoriesLoaded");
                // Only a load that finds an empty back stack shows and caches the categories. A
                // result arriving after a step is already showing is dropped and is not cached.
                if (activity.getCurrentFragment() == null) {
                    activity.categories = categories;
                    activity.showFragment(ConnectCategoriesFragment.newInstance(categories));
                    activity.attachChatListener();
                    // Hides the progress that loadCategoriesOrShow started.
                    activity.runOnUiThread(new ProgressUpdater(activity, false, null));
                }
            }
        };
        this.chatListener = new ConnectCategoriesIntentHandler(this);
        this.chatStateHandler = new Callback<Boolean, Exception>() {

            @Override
            public final void onSuccess(Boolean active) {
                // If chat is active, shows the active icon and asks for the unread count, which
                // may upgrade the icon through unreadCountListener. If inactive, posts
                // ConnectCategoriesRefreshTask to run 250 ms later on a Handler bound to the
                // calling thread's looper.
                if (active) {
                    activity.runOnUiThread(
                            new ChatIconUpdater(
                                    activity, ChatConstants.ChatIconState.CHAT_ACTIVE_STATE));
                    ChatUtil.queryUnreadCount(activity.unreadCountListener);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(
                            new ConnectCategoriesRefreshTask(activity), (long) 250);
                }
            }

            @Override
            public final void onError(Exception error) {
            }
        };
        this.unreadCountListener = new Callback<Integer, Exception>() {

            @Override
            public final void onSuccess(Integer count) {
                // Zero or negative counts leave the icon as chatStateHandler set it.
                if (count > 0) {
                    activity.runOnUiThread(
                            new ChatIconUpdater(
                                    activity,
                                    ChatConstants.ChatIconState
                                            .CHAT_ACTIVE_UNREAD_MESSAGES_STATE));
                }
            }

            @Override
            public final void onError(Exception error) {
            }
        };
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // Inflates the connect layout into the base view, wires the chat button, builds the
        // location client without connecting it, and asks for location permission. The client
        // connects only in detectCallRegion.
        setContentView(R.layout.activity_base_view);
        RelativeLayout baseContent = (RelativeLayout) findViewById(R.id.activity_content);
        baseContent.addView(getLayoutInflater().inflate(R.layout.activity_felix_connect, baseContent, false));
        this.connectStepsContainer = (FrameLayout) findViewById(R.id.connect_steps_container);
        FloatingActionButton fabLiveChatView = (FloatingActionButton) findViewById(R.id.chat_icon_fab);
        this.chatIconFab = fabLiveChatView;
        WebViewUtils.setDebouncedClick(fabLiveChatView, new ConnectCategoriesClickListener(this));
        this.categoriesLoader = new IntentFeedImpl();
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this).addApi(LocationServices.API);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        this.googleApiClient = builder.build();
        PermissionHelper.requestLocationPermissions(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.isFromDashboard = intent.getBooleanExtra("is_from_dashboard", false);
        }

        // Creates the ReportingErrorModel session that finish later logs off, and loads the stored
        // connect session id into it as bytes in ReportingErrorModel.CHARSET.
        ReportingErrorModel session = SessionManager.createSession(ReportingErrorModel.class);
        SBGSecurePreferenceConstants sessionIdKey = SBGSecurePreferenceConstants.KEY_CONNECT_SESSION_ID;
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        session.sessionId = PreferencesHolder.provider.getStringOrDefault(sessionIdKey, "")
                .getBytes(ReportingErrorModel.CHARSET);
    }

    @Override
    public final String getLpSessionId() {
        String lpSessionId;
        try {
            // Returns the "lp_session_id" extra, or null when it is absent. Any exception,
            // including one from a null intent, is logged at debug level and also yields null.
            lpSessionId = getIntent().getStringExtra("lp_session_id");
        } catch (Exception e) {
            String tag = TAG;
            String message = "Exception while getting LP session id from intent. " + e;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, message);
            lpSessionId = null;
        }
        return lpSessionId;
    }

    @Override
    public final void setHeadingVisible(String code, boolean isForceStartChat) {
        // Remembers the code, then builds a ChatNewMessage request as a JSON string that carries
        // the code and the LP session id as token. The parsed message becomes the current chat
        // message, and a JWT is requested for it. Only LiveChatMessage results are tracked.
        this.chatCode = code;
        String chatJson = '{' + "\"code\": \"" + code + "\", \"treatment\": \"ChatNewMessage\", \"token\": \"" + getLpSessionId() + "\"}";
        ChatMessage chat = ChatUtil.parseMessage(chatJson);
        ChatUtil.currentMessage = chat;
        ChatUtil.requestJwtForChat(this, chat, isForceStartChat);
        if (chat instanceof LiveChatMessage) {
            FullscreenAnalytics.trackClick((LiveChatMessage) chat);
        }
    }

    public void startNativeChat() {
        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        // Queries online status only when the "chat.native" config flag is on (it defaults to
        // false) and an LP session id is present; the answer goes to chatStateHandler.
        if (ConfigHolder.store.getBoolean("chat.native", false) && !TextUtils.isEmpty(getLpSessionId())) {
            ChatUtil.queryOnlineStatus(this.chatStateHandler);
        }
    }

    @Override
    public final void configureToolbar(boolean isWebView) {
        // The isWebView argument is ignored, and true is always passed to the base class.
        super.configureToolbar(true);
        setSupportActionBar(this.toolbar = (Toolbar) findViewById(R.id.toolbar));
        this.toolbar.setBackgroundResource(R.drawable.toolbar_bg);
        this.toolbar.setLogo(null);
        this.toolbar.setTitle(R.string.qc_connect);
    }

    @Override
    public final void showMessage(String text) {
        // Relies on configureToolbar having set toolbar, which is null before that.
        this.toolbar.setTitle(text);
    }

    @Override
    public final void onServiceActionSelected(
            ConnectServiceAction action, CallIntentMenuItemDMO item, int selfServeItemIndex) {
        // Stored first so that startCall and getTrackingData see it. For MOBILE_BANKING and
        // EXTERNAL, selfServeItemIndex must be a valid index into the item's self-serve items.
        this.selectedItem = item;
        switch (action) {
            case CALL_US:
                startCall();
                return;
            case MOBILE_BANKING: {
                ConnectSelfServeItem selfServeItem = (ConnectSelfServeItem) item
                        .getSelfServeItems().get(selfServeItemIndex);
                String urlWithParams = selfServeItem.getCompassAppUrl();
                // only a non-empty compassapp:// link passes its path on
                ConnectCallHelper.addSessionHeaders(this,
                        urlWithParams != null && !urlWithParams.trim().isEmpty()
                                && urlWithParams.startsWith("compassapp://")
                                ? urlWithParams.split("compassapp://")[1] : "",
                        UriQueryParams.getQueryParamMap(
                                urlWithParams != null ? Uri.parse(urlWithParams) : Uri.EMPTY));
                // Leaving here also runs the finish override, which logs off the connect session.
                finish();
                return;
            }
            case EXTERNAL:
                // Opens the item's URL through the app's link handling and keeps this screen open.
                AppInternalLinkage.openLink(
                        this, ((ConnectSelfServeItem) item.getSelfServeItems()
                        .get(selfServeItemIndex)).getCompassAppUrl());
                return;
            default: {
                String tag = TAG;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(tag, "switch default case");
                return;
            }
        }
    }

    @Override
    public final void showContent() {
        // Clears the connect session, tracks the action and closes the screen.
        ConnectCallHelper.clearSession(this);
        AnalyticKey.trackAction(AnalyticKey.LEGACY_CONNECT_GO_TO_BANKING);
        finish();
    }

    @Override
    public final void showProgress() {
        // Returns to the first step. It resets the toolbar and pops every back stack entry (flag 1
        // with a null name is POP_BACK_STACK_INCLUSIVE). It then detaches the chat listener and
        // shows the cached categories or loads them.
        configureToolbar(true);
        getSupportFragmentManager().popBackStack(null, 1);
        ChatUtil.removeListener(this.chatListener);
        loadCategoriesOrShow();
        AnalyticKey.trackAction(AnalyticKey.LEGACY_CONNECT_GO_BACK_TO_CONNECT);
    }

    @Override
    public final void handleError(SBGError error) {
    }

    @Override
    public final void onStartHook() {
        // A return from the dialer takes priority over a return from settings. After a call, the
        // whole back stack is cleared so the call-finished fragment is the only step, the chat
        // icon is set inactive and the logo toolbar is applied.
        if (this.isDialingCall) {
            this.isDialingCall = false;
            getSupportFragmentManager().popBackStack(null, 1);
            ChatUtil.removeListener(this.chatListener);
            showFragment(ConnectCallFinishedFragment.newInstance());
            ChatConstants.ChatIconState state = ChatConstants.ChatIconState.CHAT_INACTIVE_STATE;
            runOnUiThread(new ChatIconUpdater(this, state));
            applyLogoToolbar();
        } else if (this.resumeAfterSettings) {
            // The flag is cleared before the request, so the permission is asked once per settings
            // visit.
            this.resumeAfterSettings = false;
            PermissionHelper.requestCallPhonePermission(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up button, is handled as back and reported as consumed.
        onBackHandled();
        return true;
    }

    @Override
    public final void onResumeSetup() {
        if (this.launchHomePending) {
            LaunchActivity.start(this);
            this.launchHomePending = false;
        }
    }

    @Override
    public final void onPauseHook() {
        // Leaving the call-finished step closes it, unless refresh() ran just before or the
        // activity is already finishing. Dashboard launches defer to onResumeSetup, which opens
        // LaunchActivity; other launches finish at once.
        if (getCurrentFragment() instanceof ConnectCallFinishedFragment
                && !this.callFinishedPending
                && !isFinishing()) {
            if (this.isFromDashboard) {
                this.launchHomePending = true;
            } else {
                finish();
            }
        }
        this.callFinishedPending = false;
    }

    @Override
    public void finish() {
        // Every close path goes through here. It marks the home tab to be shown and logs off the
        // ReportingErrorModel session. A SessionException is only logged as a warning, so closing
        // still completes.
        super.finish();
        SBGSecurePreferenceConstants homeTabKey = SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB;
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.provider.putBoolean(homeTabKey, true);
        try {
            SessionManager.logoff(SessionManager.getSession(ReportingErrorModel.class));
        } catch (SessionException e) {
            String tag = TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(tag, e);
        }
    }

    @Override
    public final void refresh() {
        // Only sets callFinishedPending; onPauseHook consumes it.
        this.callFinishedPending = true;
    }

    @Override
    public final boolean onBackHandled() {
        String tag = TAG;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(tag, "onViewBackPressed");
        // From call-finished, goes back to the categories through showProgress. From services,
        // removes the services fragment, pops one entry and shows the cached categories. From any
        // other step, ends the flow: dashboard launches clear the session, other launches cancel
        // the call. Always returns true.
        Fragment previous = getCurrentFragment();
        if (previous instanceof ConnectCallFinishedFragment) {
            showProgress();
        } else if (previous instanceof ConnectServicesFragment) {
            ConnectServicesFragment servicesFragment = (ConnectServicesFragment) previous;
            Fragment fragment = servicesFragment;
            // drop the services step before showing the categories again
            if (this.connectStepsContainer != null) {
                if (fragment instanceof ConnectCallFinishedFragment) {
                    startNativeChat();
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
                // With a null name and flag 0, only the top entry is popped; this runs after the
                // remove has been committed.
                getSupportFragmentManager().popBackStack(null, 0);
            }
            List<CallIntentMenuCategoryDMO> w = this.categories;
            // If categories were never cached, nothing new is shown after the services step is
            // removed.
            if (w != null) {
                showFragment(ConnectCategoriesFragment.newInstance(w));
                attachChatListener();
            }
        } else if (this.isFromDashboard) {
            ConnectCallHelper.clearSession(this);
            finish();
        } else {
            ConnectCallHelper.cancelCall();
            finish();
        }
        return true;
    }

    @Override
    public final void cleanup() {
        // Calls the base cleanup first, then detaches the chat listener so no more chat events
        // reach this activity.
        super.cleanup();
        ChatUtil.removeListener(this.chatListener);
    }

    @Override
    public final void showEmptyState() {
        Fragment previous = getCurrentFragment();
        // Starts a chat, without forcing it, using the current step's tracking name as the code.
        // Other fragments, or an empty back stack, do nothing.
        if (previous instanceof AbstractConnectFragment) {
            setHeadingVisible(((AbstractConnectFragment) previous).getTrackingName(), false);
        }
    }

    @Override
    public final boolean isTrustCheckSkipped() {
        return true;
    }

    public final void detectCallRegion() {
        // A known region skips location entirely. With GPS off, the manual picker is posted to the
        // main looper. Otherwise progress is shown and the client connects, and the flow continues
        // in onConnected or onConnectionFailed.
        if (this.callRegion == null
                || this.callRegion == CallRegion.UNKNOWN) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled("gps")) {
                new Handler(Looper.getMainLooper()).post(new LocationSelectionTask(this, this));
                return;
            }
            runOnUiThread(new ProgressUpdater(this, true, "Checking location"));
            this.googleApiClient.connect();
            return;
        }
        loadCategoriesOrShow();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and grant results to PermissionHelper; the permissions array
        // is not passed on.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void attachChatListener() {
        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        // Uses the same two checks as startNativeChat, so the listener is added only when the
        // online status will be queried.
        if (ConfigHolder.store.getBoolean("chat.native", false) && !TextUtils.isEmpty(getLpSessionId())) {
            ChatUtil.addListener(this.chatListener);
            startNativeChat();
        }
    }

    final void loadCategoriesOrShow() {
        // A cached list is shown at once. Otherwise progress shows "Loading options" and a fetch
        // for the current callRegion starts. Its result goes to categoriesCallback, which shows it
        // only if the back stack is still empty.
        List<CallIntentMenuCategoryDMO> w = this.categories;
        if (w != null) {
            showFragment(ConnectCategoriesFragment.newInstance(w));
            attachChatListener();
            return;
        }
        runOnUiThread(new ProgressUpdater(this, true, "Loading options"));
        this.categoriesLoader.fetchFeed(this, this.callRegion, this.categoriesCallback);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        String tag = TAG;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(tag, "mGoogleApiClient onConnected");
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(tag, "startLocationUpdates");
        // Asks for high-accuracy updates every 1000 ms, never faster than 1000 ms, batched for at
        // most 5000 ms; LocationUpdateHandler takes the first location and stops them. Updates are
        // requested only when fine or coarse location is granted; otherwise nothing further starts
        // here.
        locationRequest = new LocationRequest();
        this.locationRequest.setInterval(1000);
        this.locationRequest.setFastestInterval(1000);
        this.locationRequest.setMaxWaitTime(5000);
        this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, this.locationRequest, new LocationUpdateHandler(this));
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        String tag = TAG;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(tag, "onConnectionSuspended()");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionFailure) {
        String tag = TAG;
        String message = String.format("GoogleApiClient connection failed: %s", connectionFailure.toString());
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(tag, message);
        // Hides the progress from detectCallRegion and falls back to the manual picker.
        runOnUiThread(new ProgressUpdater(this, false, null));
        new Handler(Looper.getMainLooper()).post(new LocationSelectionTask(this, this));
    }

    // puts the fragment into the steps container and onto the back stack
    private void showFragment(Fragment fragment) {
        // Does nothing until initContent has found the container.
        if (this.connectStepsContainer != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            int containerViewId = this.connectStepsContainer.getId();
            // The class name string serves as both the fragment tag and the back stack entry name,
            // which is how getCurrentFragment finds the top fragment again.
            String tag = fragment.getClass().toString();
            if (containerViewId == 0) {
                throw new IllegalArgumentException("Must use non-zero containerViewId");
            }
            transaction.replace(containerViewId, fragment, tag);
            String fragmentName = fragment.getClass().toString();
            if (!transaction.isAddToBackStackAllowed()) {
                throw new IllegalStateException(
                        "This FragmentTransaction is not allowed to be added to the back stack.");
            }
            transaction.addToBackStack(fragmentName);
            transaction.commit();
        }
    }

    // fragment of the topmost back stack entry
    public final Fragment getCurrentFragment() {
        // Returns null on an empty back stack; otherwise returns the fragment whose tag equals the
        // top entry's name.
        int backStack = getSupportFragmentManager().getBackStackEntryCount();
        int index = 0;
        if (backStack > 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            index = getSupportFragmentManager().getBackStackEntryCount();
            index--;
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(index);
            if (entry != null) {
                return getSupportFragmentManager().findFragmentByTag(entry.getName());
            }
        }
        return null;
    }

    final void startCall() {
        // Checks run in order: first the business hours of selectedItem, then the network. Either
        // failure shows a single-button dialog and stops. Only when both pass is progress shown
        // and the call placed, and its result arrives in PlaceCallCallback.
        if (!FelixAvailability.isAvailableNow(this.selectedItem.getBusinessHours())) {
            String outOfHoursMessage = this.selectedItem.getOutOfHoursMessage();
            int int_negative = R.string.ok_dialog_btn;
            int negativeButton = R.string.empty_string;
            showDialogOptions(R.string.qc_connect, outOfHoursMessage, int_negative,
                    negativeButton, new OutOfHoursDialogListener(this, true, false));
            AnalyticKey.trackView(AnalyticKey.CONNECT_OUT_OF_HOURS, getTrackingData());
            return;
        }
        if (!NetworkCheck.isNetworkAvailable(this)) {
            showDialogOptions(R.string.qc_connect, getString(R.string.no_internet_connection),
                    R.string.ok_dialog_btn, R.string.empty_string, new OutOfHoursDialogListener(this, true, false));
            return;
        }
        runOnUiThread(new ProgressUpdater(this, true, null));
        ConnectCallHelper.placeCall(this.selectedItem, this.callRegion, new PlaceCallCallback(this));
    }

    public final void dialPhoneNumber() {
        String tag = TAG;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(tag, "Dial Number");
        // Set before the dialer opens, so returning to this screen shows the call-finished step in
        // onStartHook.
        this.isDialingCall = true;
        AnalyticKey key = AnalyticKey.CONNECT_CALL_US_ACTION;
        Map<String, Object> trackingData = getTrackingData();
        boolean numberMissing = false;
        // The number is tracked only when it is non-null and non-empty, and only its network
        // portion is kept.
        if (this.phoneNumberToCall != null) {
            if (!this.phoneNumberToCall.isEmpty()) {
                numberMissing = false;
            } else {
                numberMissing = true;
            }
        } else {
            numberMissing = true;
        }
        if (!numberMissing) {
            trackingData.put("${numberToCall}", PhoneNumberUtils.extractNetworkPortion(this.phoneNumberToCall));
        }
        AnalyticKey.trackAction(key, trackingData);
        String number = this.phoneNumberToCall;
        // Opens the app's CALL link with the dial string as its "number" query parameter.
        StringBuilder linkBuilder = new StringBuilder(AppInternalLinkage.Linkage.CALL.getLink());
        AppInternalLinkage.appendQueryParam(linkBuilder, "number", number);
        AppInternalLinkage.openLink(this, linkBuilder.toString());
    }

    @Override
    public final Map<String, Object> getTrackingData() {
        Map<String, Object> trackingDataMap = new HashMap<String, Object>();
        // Only OVERSEAS maps to "os"; DOMESTIC, UNKNOWN and a null region all report "au". The
        // category heading and item label are added only when non-empty, so a fresh screen yields
        // just the location and service keys.
        String region = CallRegion.OVERSEAS.equals(this.callRegion) ? "os" : "au";
        trackingDataMap.put("${kLocation}", region);
        trackingDataMap.put("${kService}", "personal");
        CallIntentMenuCategoryDMO category = this.selectedCategory;
        if (category != null) {
            String heading = category.getHeading();
            boolean value = false;
            if (heading == null || heading.isEmpty()) {
                value = true;
            }
            if (!value) {
                trackingDataMap.put("${kCategory}", heading);
            }
        }
        CallIntentMenuItemDMO item = this.selectedItem;
        if (item != null) {
            String itemTitle = item.getItemLabel();
            boolean isNullOrEmpty = itemTitle == null || itemTitle.isEmpty();
            if (!isNullOrEmpty) {
                trackingDataMap.put("${kTitle}", itemTitle);
            }
        }
        return trackingDataMap;
    }

    public static void showSessionExpiredDialog(ConnectCategoriesActivity activity) {
        // The OK click goes to LaunchNavigationClickListener.
        AlertDialogUtil.INSTANCE.showOkDialog(
                activity,
                R.string.session_expired_message,
                new LaunchNavigationClickListener(activity));
    }

    public static void refreshConnectFragment(ConnectCategoriesActivity activity) {
        // Tells the top connect fragment that it is visible again; other fragments are left alone.
        Fragment previous = activity.getCurrentFragment();
        if (previous instanceof AbstractConnectFragment) {
            ((AbstractConnectFragment) previous).onVisibilityChanged(true);
        }
    }

    @Override
    public final void showCategoryOptions(CallIntentMenuCategoryDMO category) {
        // Stored for the kCategory tracking key before the services step is pushed.
        this.selectedCategory = category;
        showFragment(ConnectServicesFragment.newInstance(category));
    }
}
