/*
 * Shows the mobile-banking web app in a WebView, loads pages by POSTing a URL's query to the URL
 * without its query, and waits for the page to report readiness before it removes the loading
 * overlay. Pages come from the launch intent on the first resume, from new intents and from chat
 * link events. Readiness arrives either from a 250 ms cookie poll through JSICookieReceiver,
 * started when a brand-domain page finishes, or from NativeJSClient.notifyWebReady. Both paths,
 * and the poll timeout, reach isRetrying, which does its work only while webReady is false and
 * then sets it. Camera requests from the page wait in pendingPermissionRequest until the runtime
 * permission result arrives.
 */
package org.qualaro.bank.web.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;

import com.dorrifen.banking.android.commons.ui.snackbar.SnackbarMessage;
import com.dorrifen.banking.android.commons.util.AlertDialogUtil;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.commons.store.Key;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationListRequest;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.PluggableWebViewClient;
import app.core.AppComponent;
import app.core.AppInfo;
import app.core.ApplicationBase2;
import app.core.ActivityUtils;
import kotlin.collections.ArraysKt;
import app.core.BaseAppCompatActivity;
import app.core.MobileBankingCameraPermissionHelper;
import app.core.ChatEventsReceiver;
import app.core.ChatUrlMatcher;
import app.core.ChatUtil;
import kotlin.text.Charsets;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.AppInfoHolder;
import app.core.CookieSyncPlugin;
import app.core.DebugLog;
import app.core.DeviceInfo;
import app.core.DialogClickListener;
import app.core.ErrorDialogRunnable;
import app.core.FileChooserChromeClient;
import app.core.FileUploadProviderFragment;
import app.core.FingerprintPolicy;
import app.core.JsInterfaceRegistry;
import app.core.ListOffersTask;
import app.core.LogonPolicy;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.MarkerInterfaceC;
import app.core.MyInvitationAsyncServiceImpl;
import app.core.MyInvitationOffersCallback;
import app.core.MyInvitationTileService;
import app.core.PluginRegistry;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProgressUpdater;
import app.core.PendingPermissionRequest;
import app.core.ReportingErrorModel;
import app.core.SessionManager;
import app.core.SnackbarHelper;
import kotlin.jvm.internal.StringCompanionObject;
import app.core.KotlinStrings;
import app.core.TileLoader;
import app.core.TileProvider;
import app.core.URIBuilder;
import kotlin.Unit;
import app.core.UriQueryParams;
import app.core.WebPermissionRequestHandler;
import app.core.WebViewUtils;

import androidx.fragment.app.FragmentManager;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.logon.constant.LogonStep;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.tile.constant.TilePriority;
import org.qualaro.bank.utils.WebViewLoadError;
import org.cyranor.splunkreporter.SimplifiedLogonReason;
import org.cyranor.splunkreporter.SimplifiedLogonTracker;

public final class MobileBankingV3Activity extends BaseAppCompatActivity implements MarkerInterfaceC, ChatEventsReceiver.ChatEventListener, WebPermissionRequestHandler {
    public static final String TAG = "MobileBankingV3Activity";

    /**
     * Holds the page's permission request from handlePermissionRequest until
     * respondToCameraPermission grants or denies it and clears the field; a newer request
     * overwrites the stored one.
     */
    private PermissionRequest pendingPermissionRequest;
    /**
     * Set in initContent from the layout; it is null before then, or if the layout has no view
     * with that id, which is why initContent and cleanup test it before use.
     */
    private WebView webView;
    /**
     * Created in initContent before the WebView is configured, so the file-chooser chrome client
     * is always installed.
     */
    private FileUploadProviderFragment webViewHelper;

    // Polls the page cookies every 250 ms (up to 60 attempts) until the web app reports it is ready
    private final Handler webReadyHandler = new Handler() {
        // Poll counter that starts at 1 and is reset to 1 after the final call, so the next
        // startWebReadyCheck gets a full run. Trace: the call that reads 59 still reschedules; the
        // call that reads 60 fails the check and falls through to completeLogonUi, about 59 × 250
        // ms, or 14.75 s, after the first poll.
        private int attempts = 1;

        @Override
        public final void handleMessage(Message message) {
            DebugLog.checkParam(message, "");
            // Only code 0 is used: startWebReadyCheck sends it and isRetrying removes it, so other
            // message codes are ignored.
            if (message.what == 0) {
                WebView target = webView;
                if (target != null) {
                    WebViewUtils.prepareForScript(target);
                    // Asks the page to pass document.cookie to CookieReceiver.cookieString. That
                    // call arrives later on the WebView's JavaScript bridge thread, so a WebReady
                    // cookie read now usually takes effect before a later poll rather than this
                    // one.
                    target.loadUrl("javascript:{JSICookieReceiver.cookieString(document.cookie);}");
                }
                int i = attempts;
                attempts = i + 1;
                // Reschedules only while fewer than 60 polls have run and the page is not ready.
                // Once webReady turns true, or the limit is reached, control falls through to
                // completeLogonUi, which does nothing more when webReady is already set.
                if (i < 60) {
                    if (!webReady) {
                        sendEmptyMessageDelayed(0, 250L);
                        return;
                    }
                }
                // On timeout this still removes the overlay and marks the page ready; without it
                // the loading spinner would stay until a bridge call arrived.
                MobileBankingV3Activity.completeLogonUi(MobileBankingV3Activity.this);
                attempts = 1;
            }
        }
    };

    /**
     * JavaScript bridge registered as JSICookieReceiver; the poll script above calls it, and its
     * method runs on the WebView's bridge thread, not the UI thread.
     */
    public final class CookieReceiver {
        private MobileBankingV3Activity activity = MobileBankingV3Activity.this;

        @JavascriptInterface
        public final void cookieString(String data) {
            String tag = MobileBankingV3Activity.getLogTag();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, "cookieString JS called");
            if (data != null) {
                // A cookie string that contains AppVersion during a first setup stores
                // KEY_FIRST_SETUP with the key's own name as its value. initContent only tests the
                // stored value for null, so any value ends first-setup mode on the next launch.
                // The firstSetup field is not cleared, so each later poll in this activity writes
                // the same value again.
                if (KotlinStrings.contains(data, "AppVersion", false)) {
                    if (MobileBankingV3Activity.isFirstSetup(activity)) {
                        Key key = DefaultSharedPrefConstants.KEY_FIRST_SETUP;
                        String name = DefaultSharedPrefConstants.KEY_FIRST_SETUP.getName();
                        if (PreferencesHolder.provider == null) {
                            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        }
                        PreferencesHolder.provider.putString(key, name);
                    }
                }
                // Readiness is a substring test: a cookie string such as x=1; WebReady=1 matches.
                // The outer webReady check stops later polls from repeating the work once
                // isRetrying has set the flag.
                if (!MobileBankingV3Activity.isWebReady(activity)) {
                    if (KotlinStrings.contains(data, "WebReady=1", false)) {
                        String logTag = MobileBankingV3Activity.getLogTag();
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(logTag, "handleWebReadyCookieReceived from cookieString");
                        AnalyticKey.trackAction(AnalyticKey.LOGIN_SUCCESS);
                        MobileBankingV3Activity.handleWebReadyCookie(activity);
                        AnalyticKey.trackAction(AnalyticKey.LOGIN_SUCCESS);
                    }
                }
            }
        }
    }

    /**
     * Set on the first brand-domain load error or SSL error, so cancelTransaction runs once;
     * initContent resets it and no other code clears it.
     */
    private boolean loadFailed;
    /**
     * Latest URL that was requested or finished loading; handleWebReadyCookie checks it for
     * dashboard.
     */
    private String currentUrl;
    /**
     * Lets onResumeSetup load the launch intent's URL on the first resume only.
     */
    private boolean initialUrlPending = true;
    /**
     * True when no first-setup value was stored at creation; it selects the first sign-in loading
     * message and lets CookieReceiver store the value.
     */
    private boolean firstSetup;
    /**
     * Stops onPageFinished from restarting a poll that is already running; isRetrying clears it so
     * the next brand-domain page starts a new poll.
     */
    private boolean webReadyCheckStarted;
    /**
     * Set by isRetrying and reset by startWebReadyCheck; it is read from the UI thread, the poll
     * handler and the bridge threads.
     */
    private boolean webReady;
    /**
     * Set when a loaded query contains actiontype in any case; it stops handleWebReadyCookie from
     * requesting invitation offers.
     */
    private boolean actionTypeHandled;
    /**
     * Limits the invitation request to at most one per activity instance.
     */
    private boolean dashboardChecked;
    /**
     * Makes the snackbar and default logon option step in isRetrying run once per activity, even
     * when webReady is reset and set again.
     */
    private boolean logonHandled;
    /**
     * Attached to the WebView in initContent with a weak activity reference and detached in
     * cleanup.
     */
    private final JsInterfaceRegistry receiver = new JsInterfaceRegistry();
    private Map<Integer, View> views = new LinkedHashMap<>();
    /**
     * Background view shown under the blurred layout while a chat link reloads the page;
     * isRetrying hides it.
     */
    private View appBgView;

    /**
     * JavaScript bridge registered as NativeJSClient, which lets the page report readiness without
     * waiting for the next cookie poll. isRetrying checks webReady again under the activity lock,
     * so two bridge calls that arrive together do its work once.
     */
    public final class WebReadyBridge {
        private MobileBankingV3Activity activity = MobileBankingV3Activity.this;

        @JavascriptInterface
        public final void notifyWebReady() {
            String tag = MobileBankingV3Activity.getLogTag();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, "notifyWebReady JS called");
            if (!MobileBankingV3Activity.isWebReady(activity)) {
                AnalyticKey.trackAction(AnalyticKey.LOGIN_SUCCESS);
                String logTag = MobileBankingV3Activity.getLogTag();
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(logTag, "handleWebReadyCookieReceived from notifyWebReady");
                MobileBankingV3Activity.handleWebReadyCookie(activity);
                AnalyticKey.trackAction(AnalyticKey.LOGIN_SUCCESS);
            }
        }
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mobile_banking_v3);
        ApplicationBase2 app = ApplicationBase2.getInstance();
        AppComponent appComponent = app.sessionManager;
        // When a session manager is present, appSettings is rebuilt from its fragment component;
        // otherwise the stored appSettings is used unchanged. cleanup sets it back to null.
        if (appComponent != null) {
            app.appSettings = appComponent.fragmentComponent();
        }
        app.appSettings.showMobileBanking(this);
        this.webViewHelper = new FileUploadProviderFragment();
        DebugLog.checkNotNull(this.webViewHelper);
        FileUploadProviderFragment.cleanupCapturedFiles(this);

        Key key = DefaultSharedPrefConstants.KEY_FIRST_SETUP;
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String firstSetupValue = PreferencesHolder.provider.getString(key);
        // Any stored value, even an empty string, counts as set up; only a missing value makes
        // this a first run and shows the longer first sign-in message.
        boolean firstRun = firstSetupValue == null;
        this.firstSetup = firstRun;
        if (firstRun) {
            String loadingMessage = getString(R.string.first_signin_loading_message);
            runOnUiThread(new ProgressUpdater(this, true, loadingMessage));
        } else {
            runOnUiThread(new ProgressUpdater(this, true, null));
        }
        this.appBgView = findViewById(R.id.app_bg_view);
        WebView foundView = (WebView) findViewById(R.id.webView);
        this.webView = foundView;
        if (foundView != null) {
            foundView.clearHistory();
        }
        // Captured by onPageFinished below to decide which finished pages start the readiness
        // poll.
        String brandDomain = getString(R.string.brand_domain);
        DebugLog.checkValue(brandDomain, "");
        WebView settingsTarget = this.webView;
        if (settingsTarget != null) {
            WebSettings settings = settingsTarget.getSettings();
            if (settings != null) {
                // Cache mode -1 is WebSettings.LOAD_DEFAULT, and a null user agent string restores
                // the WebView default. JavaScript must be on for the bridges, the cookie poll and
                // the javascript: calls this class loads.
                settings.setDomStorageEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setCacheMode(-1);
                settings.setJavaScriptEnabled(true);
                settings.setGeolocationEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setUserAgentString(null);
            }
        }
        WebView mainWebView = this.webView;
        if (mainWebView != null) {
            // These names must match what the page scripts call: the poll script uses
            // JSICookieReceiver.cookieString, and the page can call NativeJSClient.notifyWebReady.
            mainWebView.addJavascriptInterface(new CookieReceiver(), "JSICookieReceiver");
            mainWebView.addJavascriptInterface(new WebReadyBridge(), "NativeJSClient");
            JsInterfaceRegistry registry = this.receiver;
            DebugLog.checkNotNull(registry);
            // Because the activity is passed in a WeakReference, the registry's reference alone
            // does not stop the activity from being collected.
            registry.attach(mainWebView, new WeakReference<>(this));
            this.loadFailed = false;
            MobileBankingV3Activity activity = this;
            mainWebView.setWebViewClient(new PluggableWebViewClient() {
                @Override
                public final void onPageFinished(WebView view, String url) {
                    WebViewUtils.prepareForLoad(view);
                    DebugLog.checkParam(view, "");
                    DebugLog.checkParam(url, "");
                    // Records every finished URL, including those outside the brand domain, so
                    // handleWebReadyCookie sees the page that actually loaded, even after
                    // redirects.
                    MobileBankingV3Activity.setCurrentUrl(activity, url);
                    // The brand domain is matched anywhere in the URL, not only in the host.
                    // startWebReadyCheck ignores repeat calls until isRetrying clears
                    // webReadyCheckStarted.
                    if (KotlinStrings.contains(url, brandDomain, false)) {
                        MobileBankingV3Activity.startWebReadyCheck(activity);
                    }
                    // Skips the base client's handling once the activity is no longer valid.
                    if (ActivityUtils.isActivityValid((Context) activity)) {
                        super.onPageFinished(view, url);
                    }
                }

                @Override
                public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    DebugLog.checkParam(view, "");
                    DebugLog.checkParam(description, "");
                    DebugLog.checkParam(failingUrl, "");
                    String brandDomain = activity.getString(R.string.brand_domain);
                    DebugLog.checkValue(brandDomain, "");
                    // For brand-domain failures, completeLogonUi removes the overlay and sets
                    // webReady. The logon transaction is cancelled only on the first failure,
                    // because loadFailed stops later errors from cancelling it again.
                    if (KotlinStrings.contains(failingUrl, brandDomain, false)) {
                        MobileBankingV3Activity.completeLogonUi(activity);
                        if (!MobileBankingV3Activity.isLoadFailed(activity)) {
                            MobileBankingV3Activity.setLoadFailed(activity);
                            SimplifiedLogonTracker.INSTANCE.cancelTransaction(SimplifiedLogonReason.ON_RECEIVED_ERROR);
                        }
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Every load error, brand-domain or not, raises an error dialog with the
                    // message mapped from errorCode; its positive button runs ReturnToLaunchTask,
                    // which blanks the WebView and opens LaunchActivity.
                    String message = WebViewLoadError.getMessage(errorCode);
                    DebugLog.checkValue(message, "");
                    MobileBankingV3Activity.showDialogFragmentSafely(activity, message);
                }

                @Override
                public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    DebugLog.checkParam(view, "");
                    DebugLog.checkParam(handler, "");
                    DebugLog.checkParam(error, "");
                    // Only debuggable builds (flag 2) accept certificates that fail validation
                    boolean debuggable = (DeviceInfo.peekInstance().flags & 2) > 0;
                    if (debuggable) {
                        String tag = MobileBankingV3Activity.getLogTag();
                        String message = "onReceivedSslError: ".concat(String.valueOf(error));
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.info(tag, message);
                        handler.proceed();
                        return;
                    }
                    // Other builds leave the decision to the base client and cancel the logon
                    // transaction on the first SSL failure only, sharing the loadFailed flag with
                    // onReceivedError.
                    super.onReceivedSslError(view, handler, error);
                    if (!MobileBankingV3Activity.isLoadFailed(activity)) {
                        MobileBankingV3Activity.setLoadFailed(activity);
                        SimplifiedLogonTracker.INSTANCE.cancelTransaction(SimplifiedLogonReason.ON_RECEIVED_SSL_ERROR);
                    }
                }

                @Override
                public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                    DebugLog.checkParam(view, "");
                    DebugLog.checkParam(url, "");
                    // Returns true only when the activity is valid and the base client claims the
                    // URL; otherwise the WebView loads the URL itself.
                    if (!ActivityUtils.isActivityValid((Context) activity) || !super.shouldOverrideUrlLoading(view, url)) {
                        return false;
                    }
                    return true;
                }
            });
            FileUploadProviderFragment fileUpload = this.webViewHelper;
            WebChromeClient chromeClient = null;
            // webViewHelper was created above, so this branch always runs. The client receives
            // this activity as its WebPermissionRequestHandler, so page permission requests can be
            // passed to handlePermissionRequest.
            if (fileUpload != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                DebugLog.checkValue(fragmentManager, "");
                WebPermissionRequestHandler requestHandler = (WebPermissionRequestHandler) this;
                chromeClient = new FileChooserChromeClient(fragmentManager, fileUpload, requestHandler);
            }
            mainWebView.setWebChromeClient((WebChromeClient) chromeClient);
        }
    }

    @Override
    public final void cleanup() {
        ApplicationBase2.getInstance().appSettings = null;
        WebView target = this.webView;
        if (target != null) {
            target.stopLoading();
            WebViewUtils.prepareForScript(target);
            target.loadUrl("about:blank");
            target.clearHistory();
            target.removeAllViews();
        }
        JsInterfaceRegistry registry = this.receiver;
        if (registry != null) {
            try {
                DebugLog.checkNotNull(registry);
                registry.detach(this.webView);
            } catch (Exception e) {
                String tag = TAG;
                Throwable throwable = (Throwable) e;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(tag, "Exception while unregistering the receiver. Exception details: ", throwable);
            }
        }
        runOnUiThread(new ProgressUpdater(this, false, null));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        DebugLog.checkParam(keyEvent, "");
        if (keyCode == 4) {
            WebView target = this.webView;
            DebugLog.checkNotNull(target);
            if (target.canGoBack()) {
                WebView backTarget = this.webView;
                DebugLog.checkNotNull(backTarget);
                backTarget.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onNewIntentHook(Intent intent) {
        super.onNewIntentHook(intent);
        if (intent != null) {
            String newUrl = intent.getStringExtra("url");
            if (newUrl != null && isBrandUrl(newUrl)) {
                // Stored before the load is posted, so a readiness signal that arrives first
                // already sees the new URL.
                this.currentUrl = newUrl;
                MobileBankingV3Activity activity = this;
                runOnUiThread(() -> {
                    DebugLog.checkParam(activity, "");
                    WebView target = webView;
                    DebugLog.checkNotNull(target);
                    target.clearView();
                    Uri uri = Uri.parse(newUrl);

                    if (uri != null){
                        // Keeps only scheme, authority and path, dropping the query and fragment;
                        // the query becomes the POST body instead. For path /p with query
                        // SessionID=s1&ActionType=a, the page is POSTed to the same scheme, host
                        // and /p with body SessionID=s1&ActionType=a.
                        Uri.Builder scheme = new Uri.Builder().scheme(uri.getScheme());
                        Uri.Builder authority = scheme.encodedAuthority(uri.getEncodedAuthority());
                        Uri.Builder path = authority.path(uri.getPath());
                        String baseUrl = path.build().toString();
                        DebugLog.checkValue(baseUrl , "");
                        String query = uri.getQuery();
                        // Only a URL with a query can supply a session id. If no
                        // ReportingErrorModel session exists, or its stored id is empty, a new
                        // session is created and takes SessionID, or ConnectSessionID when
                        // SessionID is absent. A stored non-empty id is never replaced here.
                        if (query != null) {
                            ReportingErrorModel session;
                            if (SessionManager.hasSession(ReportingErrorModel.class)) {
                                ReportingErrorModel existing = SessionManager.getSession(ReportingErrorModel.class);
                                String existingSessionId = null;
                                if (existing.sessionId != null) {
                                    existingSessionId = new String(existing.sessionId, ReportingErrorModel.charset);
                                }
                                CharSequence currentSessionId = existingSessionId;

                                boolean missing;
                                if (currentSessionId != null && currentSessionId.length() != 0) {
                                    missing = false;
                                } else {
                                    missing = true;
                                }
                                if (missing){
                                    session = (ReportingErrorModel)SessionManager.createSession(ReportingErrorModel.class);
                                    String param = uri.getQueryParameter("SessionID");
                                    if (param == null){
                                        param =  uri.getQueryParameter("ConnectSessionID");
                                    }
                                    if (param != null) {
                                        session.sessionId = param.getBytes(ReportingErrorModel.charset);
                                    }
                                }
                            }
                            else {
                                session = (ReportingErrorModel)SessionManager.createSession(ReportingErrorModel.class);
                                String param = uri.getQueryParameter("SessionID");
                                if (param == null){
                                    param =  uri.getQueryParameter("ConnectSessionID");
                                }
                                if (param != null) {
                                    session.sessionId = param.getBytes(ReportingErrorModel.charset);
                                }
                            }
                        }
                        else {
                            // With no query the page is still POSTed, with an empty body.
                            query ="";
                        }

                        WebView postTarget = webView;
                        DebugLog.checkNotNull(postTarget);
                        Charset charset = Charsets.UTF_8;
                        // The query text is sent as the UTF-8 request body.
                        byte[] bytes = query.getBytes(charset);
                        DebugLog.checkValue(bytes, "");
                        WebViewUtils.prepareForPost(postTarget);
                        postTarget.postUrl(baseUrl, bytes);

                        // Lowercasing first makes the test case-insensitive, so ActionType and
                        // ACTIONTYPE both set actionTypeHandled, which stops handleWebReadyCookie
                        // from requesting invitation offers.
                        String lowerQuery =  query.toLowerCase();
                        DebugLog.checkValue(lowerQuery, "");
                        if(KotlinStrings.contains(lowerQuery, "actiontype", false)){
                            actionTypeHandled = true;
                        }

                    }
                    else{
                        if (newUrl != null){
                            WebView postTarget = webView;
                            DebugLog.checkNotNull(postTarget);
                            Charset charset = Charsets.UTF_8;
                            byte[] bytes = "".getBytes(charset);
                            DebugLog.checkValue(bytes, "");
                            WebViewUtils.prepareForPost(postTarget);
                            postTarget.postUrl(newUrl, bytes);
                        }
                    }

                });
            }
        }
    }

    @Override
    public final void onChatEvent(Intent intent) {
        String action = null;
        if(intent != null){
            action = intent.getAction();
        }

        if(action != null) {
            switch (action) {
                case "LP_ON_STRUCTURED_CONTENT_LINK_CLICKED":
                    ChatUrlMatcher matcher = ChatUrlMatcher.INSTANCE;
                    // Acts only on links whose URL matches the path app/native/webview; other
                    // links are ignored here.
                    if (ChatUrlMatcher.matchesUrlPath(intent.getStringExtra("LP_LINK_URI_EXTRA"), "app/native/webview")) {
                        String actionType = null;
                        Uri chatUri = null;
                        String linkUri = intent.getStringExtra("LP_LINK_URI_EXTRA");
                        try {
                            if (linkUri != null) {
                                // actionType holds the raw link until parsing succeeds, so the
                                // warning below reports the link that failed. It is then cleared,
                                // so no reload happens.
                                actionType = linkUri;
                                chatUri = Uri.parse(linkUri);
                                actionType = chatUri.getQueryParameter("ActionType");
                            }
                        } catch (Exception e) {
                            String tag = TAG;
                            String message = "Error while getting ActionType from provided Uri: ".concat(String.valueOf(actionType));
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.warn(tag, message);
                            actionType = null;
                        }
                        Map<String, String> queryParamList = null;
                        if (chatUri != null) {
                            // Every query parameter of the link, ActionType included, is kept for
                            // merging into the launch URL.
                            queryParamList = UriQueryParams.getQueryParamMap(chatUri);
                        }
                        if (actionType != null){
                            // The reload targets the configured launch URL, not the link itself,
                            // with SessionID from the stored session and this device's DeviceID.
                            URIBuilder uriBuilder = new URIBuilder(URI.create(EnvironmentConfig.getURL("kSLMobileBankingLaunchMB3URL")));
                            ReportingErrorModel sessionModel = SessionManager.getSession(ReportingErrorModel.class);
                            String sessionId = null;
                            if (sessionModel.sessionId != null) {
                                sessionId = new String(sessionModel.sessionId, ReportingErrorModel.charset);
                            }
                            uriBuilder.queryParams.put("SessionID", sessionId);
                            if (AppInfoHolder.store == null) {
                                AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
                            }
                            String deviceId = AppInfoHolder.store.getDeviceId();
                            uriBuilder.queryParams.put("DeviceID", deviceId);
                            uriBuilder.queryParams.put("ActionType", actionType);
                            boolean paramsEmpty = false;
                            if (queryParamList == null || queryParamList.isEmpty()) {
                                paramsEmpty = true;
                            }
                            // Link parameters are merged in after SessionID, DeviceID and
                            // ActionType are set; an empty or missing map adds nothing.
                            if (paramsEmpty == false){
                                uriBuilder.queryParams.putAll(queryParamList);
                            }
                            if (ConfigHolder.store == null) {
                                ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                            }

                            // With the cash availability switch on, sgcInd=1 is added, and
                            // cardlesstoken is added only when the stored token has non-blank
                            // text; a token made only of spaces is left out.
                            if (ConfigHolder.store.getBoolean("kGetCashAvailabilitySwitch", false)) {
                                uriBuilder.queryParams.put("sgcInd", "1");
                                Key key = SBGSecurePreferenceConstants.KEY_GET_CASH_TOKEN;
                                if (PreferencesHolder.provider == null) {
                                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                                }
                                String token = PreferencesHolder.provider.getString(key);
                                boolean tokenEmpty = false;
                                if (token == null || token.trim().isEmpty()) {
                                    tokenEmpty = true;
                                }
                                if (!tokenEmpty) {
                                    uriBuilder.queryParams.put("cardlesstoken", token);
                                }
                            }
                            // Opens chat, blurs the background and shows appBgView and the
                            // progress overlay. isRetrying removes them after the reloaded brand
                            // page finishes, because startWebReadyCheck then resets webReady to
                            // false and the next readiness signal runs isRetrying again.
                            ChatUtil.openChat(this);
                            findViewById(R.id.coordinator_layout).setBackground(getDrawable(R.drawable.blur_bg));
                            View view = appBgView;
                            DebugLog.checkNotNull(view);
                            view.setVisibility(View.VISIBLE);
                            runOnUiThread(new ProgressUpdater(this, true, null));
                            String url = uriBuilder.build().toString();
                            // Set before the load is posted so handleWebReadyCookie sees the
                            // launch URL; onPageFinished later replaces it with the URL that
                            // finished.
                            this.currentUrl = url;
                            MobileBankingV3Activity activity = this;
                            // Same load steps as onNewIntentHook. Here the query carries the
                            // ActionType added above, so actionTypeHandled is set and the
                            // dashboard invitation request is skipped.
                            runOnUiThread(() -> {
                                DebugLog.checkParam(activity, "");
                                WebView target = webView;
                                DebugLog.checkNotNull(target);
                                target.clearView();
                                Uri uri = Uri.parse(url);

                                if (uri != null){
                                    Uri.Builder scheme = new Uri.Builder().scheme(uri.getScheme());
                                    Uri.Builder authority = scheme.encodedAuthority(uri.getEncodedAuthority());
                                    Uri.Builder path = authority.path(uri.getPath());
                                    String baseUrl = path.build().toString();
                                    DebugLog.checkValue(baseUrl , "");
                                    String query = uri.getQuery();
                                    if (query != null) {
                                        ReportingErrorModel session;
                                        if (SessionManager.hasSession(ReportingErrorModel.class)) {
                                            ReportingErrorModel existing = SessionManager.getSession(ReportingErrorModel.class);
                                            String existingSessionId = null;
                                            if (existing.sessionId != null) {
                                                existingSessionId = new String(existing.sessionId, ReportingErrorModel.charset);
                                            }
                                            CharSequence currentSessionId = existingSessionId;

                                            boolean missing;
                                            if (currentSessionId != null && currentSessionId.length() != 0) {
                                                missing = false;
                                            } else {
                                                missing = true;
                                            }
                                            if (missing){
                                                session = (ReportingErrorModel)SessionManager.createSession(ReportingErrorModel.class);
                                                String param = uri.getQueryParameter("SessionID");
                                                if (param == null){
                                                    param =  uri.getQueryParameter("ConnectSessionID");
                                                }
                                                session.sessionId = param.getBytes(ReportingErrorModel.charset);
                                            }
                                        }
                                        else {
                                            session = (ReportingErrorModel)SessionManager.createSession(ReportingErrorModel.class);
                                            String param = uri.getQueryParameter("SessionID");
                                            if (param == null){
                                                param =  uri.getQueryParameter("ConnectSessionID");
                                            }
                                            session.sessionId = param.getBytes(ReportingErrorModel.charset);
                                        }
                                    }
                                    else {
                                        query ="";
                                    }

                                    WebView postTarget = webView;
                                    DebugLog.checkNotNull(postTarget);
                                    Charset charset = Charsets.UTF_8;
                                    byte[] bytes = query.getBytes(charset);
                                    DebugLog.checkValue(bytes, "");
                                    WebViewUtils.prepareForPost(postTarget);
                                    postTarget.postUrl(baseUrl, bytes);

                                    String lowerQuery =  query.toLowerCase();
                                    DebugLog.checkValue(lowerQuery, "");
                                    if(KotlinStrings.contains(lowerQuery, "actiontype", false)){
                                        actionTypeHandled = true;
                                    }

                                }
                                else{
                                    if (url != null){
                                        WebView postTarget = webView;
                                        DebugLog.checkNotNull(postTarget);
                                        Charset charset = Charsets.UTF_8;
                                        byte[] bytes = "".getBytes(charset);
                                        DebugLog.checkValue(bytes, "");
                                        WebViewUtils.prepareForPost(postTarget);
                                        postTarget.postUrl(url, bytes);
                                    }
                                }
                            });
                        }
                    }
                    break;
                // Shows an OK dialog with the session expired message on the UI thread;
                // DialogClickListener handles its button.
                case "lp_session_expired":
                    MobileBankingV3Activity activity = this;
                    runOnUiThread(() -> {
                        DebugLog.checkParam(activity, "");
                        AlertDialogUtil.INSTANCE.showOkDialog((Context) activity, R.string.session_expired_message, new DialogClickListener(activity));
                    });
                    break;
                case "ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_ACTION":
                    // Chat notifications are cancelled only while this screen is resumed; the page
                    // refresh below is requested in every lifecycle state.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){
                        ChatUtil.cancelNotifications(this);
                    }

                    View webViewToPost = webView;
                    DebugLog.checkNotNull(webViewToPost);
                    MobileBankingV3Activity self = this;
                    // Posting to the WebView runs the script on its UI thread, where the page's
                    // NativeJSInterface.refreshData receives a ChatStatus / ChatUnreadMessages
                    // message. A failure is logged at debug level and not passed on to the caller.
                    webViewToPost.post(() -> {
                        DebugLog.checkParam(self, "");
                        String url = "javascript:NativeJSInterface.refreshData(JSON.stringify({\"type\":\"ChatStatus\", \"subType\":\"ChatUnreadMessages\"}))";
                        DebugLog.checkParam(url, "");
                        try {
                            WebView target = webView;
                            DebugLog.checkNotNull(target);
                            WebViewUtils.prepareForScript(target);
                            target.loadUrl(url);
                        } catch (Exception e) {
                            String message = "Exception while loading javascript call.".concat(String.valueOf(e));
                            String tag = TAG;
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.debug(tag, message);
                        }

                    });
                    break;
            }
        }

    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "inside onViewActivityResult of Banking screen");
        boolean handled = super.handleActivityResult(requestCode, resultCode, intent);
        if (requestCode == 54341 && resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                return handled;
            }
            // The contact extra is inserted into the script unchanged, so it must already be a
            // JavaScript expression; for example {"n":"A"} gives
            // javascript:{contactLookup.populateData({"n":"A"});}. A missing intent or extra
            // returns the base result without calling the page.
            String contact = intent.getStringExtra("picked_contact_result");
            if ((contact == null)) {
                return handled;
            }
            WebView target = webView;
            DebugLog.checkNotNull(target);
            String script = new StringBuilder("javascript:{contactLookup.populateData(").append(contact).append(");}").toString();
            WebViewUtils.prepareForScript(target);
            target.loadUrl(script);
        } else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            // A missing intent or extra is formatted as the text null, giving
            // javascript:{onboarding.completed(null);}; Arrays.copyOf only copies the one-element
            // argument array.
            String stepsStatusList = intent != null ? intent.getStringExtra("k_on_boarding_steps_status_list") : null;
            WebView target = webView;
            DebugLog.checkNotNull(target);
            StringCompanionObject formatter = StringCompanionObject.INSTANCE;
            String jsCall = String.format("javascript:{onboarding.completed(%s);}", Arrays.copyOf(new Object[] {stepsStatusList}, 1));
            DebugLog.checkValue(jsCall, "");
            WebViewUtils.prepareForScript(target);
            target.loadUrl(jsCall);
        } else {
            return handled;
        }
        return true;
    }

    @Override
    public final void onResumeSetup() {
        if (this.initialUrlPending) {
            Intent intent = getIntent();
            if (intent != null) {
                String newUrl = intent.getStringExtra("url");
                if (newUrl != null && isBrandUrl(newUrl)) {
                    this.currentUrl = newUrl;
                    MobileBankingV3Activity activity = this;
                    // Same load steps as onNewIntentHook.
                    runOnUiThread(() -> {
                        DebugLog.checkParam(activity, "");
                        WebView target = webView;
                        DebugLog.checkNotNull(target);
                        target.clearView();
                        Uri uri = Uri.parse(newUrl);

                        if (uri != null){
                            Uri.Builder scheme = new Uri.Builder().scheme(uri.getScheme());
                            Uri.Builder authority = scheme.encodedAuthority(uri.getEncodedAuthority());
                            Uri.Builder path = authority.path(uri.getPath());
                            String baseUrl = path.build().toString();
                            DebugLog.checkValue(baseUrl , "");
                            String query = uri.getQuery();
                            if (query != null) {
                                ReportingErrorModel session;
                                if (SessionManager.hasSession(ReportingErrorModel.class)) {
                                    ReportingErrorModel existing = SessionManager.getSession(ReportingErrorModel.class);
                                    String existingSessionId = null;
                                    if (existing.sessionId != null) {
                                        existingSessionId = new String(existing.sessionId, ReportingErrorModel.charset);
                                    }
                                    CharSequence currentSessionId = existingSessionId;

                                    boolean missing;
                                    if (currentSessionId != null && currentSessionId.length() != 0) {
                                        missing = false;
                                    } else {
                                        missing = true;
                                    }
                                    if (missing){
                                        session = (ReportingErrorModel)SessionManager.createSession(ReportingErrorModel.class);
                                        String param = uri.getQueryParameter("SessionID");
                                        if (param == null){
                                            param =  uri.getQueryParameter("ConnectSessionID");
                                        }
                                        if (param != null) {
                                            session.sessionId = param.getBytes(ReportingErrorModel.charset);
                                        }
                                    }
                                } else {
                                    session = (ReportingErrorModel) SessionManager.createSession(ReportingErrorModel.class);
                                    String param = uri.getQueryParameter("SessionID");
                                    if (param == null) {
                                        param = uri.getQueryParameter("ConnectSessionID");
                                    }
                                    if (param != null) {
                                        session.sessionId = param.getBytes(ReportingErrorModel.charset);
                                    }
                                }
                            }
                            else {
                                query ="";
                            }

                            WebView postTarget = webView;
                            DebugLog.checkNotNull(postTarget);
                            Charset charset = Charsets.UTF_8;
                            byte[] bytes = query.getBytes(charset);
                            DebugLog.checkValue(bytes, "");
                            WebViewUtils.prepareForPost(postTarget);
                            postTarget.postUrl(baseUrl, bytes);

                            String lowerQuery =  query.toLowerCase();
                            DebugLog.checkValue(lowerQuery, "");
                            if(KotlinStrings.contains(lowerQuery, "actiontype", false)){
                                actionTypeHandled = true;
                            }
                        }
                        else{
                            if (newUrl != null){
                                WebView postTarget = webView;
                                DebugLog.checkNotNull(postTarget);
                                Charset charset = Charsets.UTF_8;
                                byte[] bytes = "".getBytes(charset);
                                DebugLog.checkValue(bytes, "");
                                WebViewUtils.prepareForPost(postTarget);
                                postTarget.postUrl(newUrl, bytes);
                            }
                        }

                    });
                }
            }
            this.initialUrlPending = false;
        }
    }

    @Override
    public final void onPauseHook() {
        PluginRegistry registry = new PluginRegistry(getApplication());
        CookieSyncPlugin plugin = (CookieSyncPlugin) registry.findPlugin(CookieSyncPlugin.class);
        if (plugin != null) {

            String brandDomain = getString(R.string.BRAND_DOMAIN);
            plugin.handleUrl(brandDomain);
        }
        if (isFinishing()) LogonPolicy.actions.clearSessionState();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLog.checkParam(permissions, "");
        DebugLog.checkParam(grantResults, "");
        int indexOf = ArraysKt.indexOf(permissions, Manifest.permission.CAMERA);
        if (indexOf != -1) {
            respondToCameraPermission(grantResults[indexOf] == PackageManager.PERMISSION_GRANTED);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void handlePermissionRequest(PermissionRequest permissionRequest) {
        this.pendingPermissionRequest = permissionRequest;
        MobileBankingCameraPermissionHelper.requestCameraPermission(this);
    }

    /**
     * Grants every resource the page asked for, or denies the request, then clears the field so a
     * later result finds nothing to answer.
     */
    public final void respondToCameraPermission(boolean granted) {
        if (granted) {
            PermissionRequest request = this.pendingPermissionRequest;
            if (request != null) {
                request.grant(request != null ? request.getResources() : null);
            }
        } else {
            PermissionRequest request = this.pendingPermissionRequest;
            if (request != null) {
                request.deny();
            }
        }
        this.pendingPermissionRequest = null;
    }

    /**
     * Completes the logon screen once per readiness cycle. Under the activity lock, and only while
     * webReady is false, it posts the UI work, cancels queued polls and sets webReady true and
     * webReadyCheckStarted false. The flags change before the posted block runs, so later callers
     * return at once.
     */
    private void isRetrying() {
        synchronized (this) {
            if (!this.webReady) {
                this.runOnUiThread(() -> {
                    DebugLog.checkParam(this, "");
                    ((View) findViewById(R.id.coordinator_layout)).setBackground(null);
                    DebugLog.checkNotNull(this.appBgView);
                    this.appBgView.setVisibility(View.GONE);
                    runOnUiThread(new ProgressUpdater(this, false, null));
                    if (!logonHandled) {
                        logonHandled = true;
                        if (getIntent() != null) {
                            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
                            // The loginStep extra selects a success or error snackbar; a step with
                            // no case is logged and still counted as handled.
                            LogonStep logonStep = (LogonStep) getIntent().getSerializableExtra("loginStep");
                            if (logonStep != null) {
                                Object shown = null;
                                SnackbarMessage.Builder builder = new SnackbarMessage.Builder();
                                builder.accessibilityReadOutOnly = true;
                                switch (logonStep) {
                                    case SECURITY_NUMBER:
                                        DebugLog.checkNotNull(coordinatorLayout);
                                        builder.messageResId = R.string.security_number_setup_success_msg;
                                        shown = SnackbarHelper.show((View) coordinatorLayout, builder.build());
                                        break;
                                    case INTERNET_PASSWORD:
                                        DebugLog.checkNotNull(coordinatorLayout);
                                        builder.messageResId = R.string.internet_password_setup_success_msg;
                                        shown = SnackbarHelper.show((View) coordinatorLayout, builder.build());
                                        break;
                                    case FINGERPRINT_SUCCESS:
                                        DebugLog.checkNotNull(coordinatorLayout);
                                        View view = (View) coordinatorLayout;
                                        FingerprintPolicy.Support fingerprintPolicy = FingerprintPolicy.support;
                                        builder.messageResId = fingerprintPolicy.isFaceAvailable(this) ? R.string.face_unlock_setup_success_msg : R.string.fingerprint_setup_success_msg;
                                        shown = SnackbarHelper.show(view, builder.build());
                                        break;
                                    case FINGERPRINT_ERROR:
                                        // With no coordinator layout nothing is shown, so shown
                                        // stays null and the default logon option below is still
                                        // written.
                                        if (coordinatorLayout != null) {
                                            DebugLog.checkValue(coordinatorLayout, "");
                                            View coordinatorView = (View) coordinatorLayout;
                                            FingerprintPolicy.Support fingerprintSupport = FingerprintPolicy.support;
                                            builder.messageResId = fingerprintSupport.isFaceAvailable(this) ? R.string.face_unlock_setup_error_msg : R.string.fingerprint_setup_error_msg;
                                            builder.duration = 15000;
                                            builder.actionResId = R.string.use_my_security_number;
                                            // The snackbar action uses
                                            // SecurityNumberClickListener, which starts security
                                            // number registration when a network is available.
                                            builder.listener = (View.OnClickListener) new SecurityNumberClickListener(this);
                                            shown = SnackbarHelper.show(coordinatorView, builder.build());
                                            break;
                                        } else {
                                            break;
                                        }
                                    default:
                                        String tag = TAG;
                                        if (LoggerHolder.logger == null) {
                                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                        }
                                        LoggerHolder.logger.debug(tag, "logonStep was not handled");
                                        shown = Unit.INSTANCE;
                                        break;
                                }
                                // A shown message means the simplified logon option needs no default
                                if (shown != null) {
                                    return;
                                }
                            }
                            // When no simplified logon option is stored, or it is empty, the
                            // ordinal of FULL_CREDENTIALS is stored as the default; an existing
                            // option is left unchanged.
                            boolean missingOption = true;
                            Key key = SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION;
                            if (PreferencesHolder.provider == null) {
                                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                            }
                            String option = PreferencesHolder.provider.getString(key);
                            if (option != null) {
                                if (!option.isEmpty()) {
                                    missingOption = false;
                                }
                            }
                            if (missingOption) {
                                Key optionKey = SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION;
                                int stgType = CredentialType.FULL_CREDENTIALS.ordinal();
                                if (PreferencesHolder.provider == null) {
                                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                                }
                                PreferencesHolder.provider.putInt(optionKey, stgType);
                            }
                        }
                    }
                });
                // Dropping queued polls stops the handler from calling completeLogonUi again;
                // clearing webReadyCheckStarted lets the next brand page start a new poll.
                webReadyHandler.removeMessages(0);
                this.webReady = true;
                this.webReadyCheckStarted = false;
            }
        }
    }

    /**
     * Accepts the brand domain itself or any subdomain of it, ignoring case. With brand domain
     * b.c: host b.c matches; host a.b.c has offset 2, a dot at index 1 and a matching tail, so it
     * matches; host ab.c has offset 1 but no dot before the tail, so it fails. Shorter hosts give
     * an offset of 0 or less and fail. A missing host or an empty brand domain returns false.
     */
    private boolean isBrandUrl(String url) {
        String host = Uri.parse(url).getHost();
        String brandDomain = getString(R.string.brand_domain);
        if (host == null || brandDomain == null || brandDomain.isEmpty()) {
            return false;
        }
        if (host.equalsIgnoreCase(brandDomain)) {
            return true;
        }
        int offset = host.length() - brandDomain.length();
        return offset > 0 && host.charAt(offset - 1) == '.'
                && host.regionMatches(true, offset, brandDomain, 0, brandDomain.length());
    }

    public static void openLaunch(MobileBankingV3Activity mobileBankingV3Activity) {
        DebugLog.checkParam(mobileBankingV3Activity, "");
        LaunchActivity.start((Activity) mobileBankingV3Activity);
    }

    public static void dismissDialog(PendingPermissionRequest refreshable) {
        DebugLog.checkParam(refreshable, "");
        refreshable.refresh();
    }

    public static final String getLogTag() {
        return TAG;
    }

    /**
     * These static accessors let the bridge classes and ReturnToLaunchTask reach this activity's
     * fields and WebView.
     */
    public static final boolean isFirstSetup(MobileBankingV3Activity mobileBankingV3Activity) {
        return mobileBankingV3Activity.firstSetup;
    }

    public static final void setCurrentUrl(MobileBankingV3Activity mobileBankingV3Activity, String url) {
        mobileBankingV3Activity.currentUrl = url;
    }

    public static final boolean isWebReady(MobileBankingV3Activity mobileBankingV3Activity) {
        return mobileBankingV3Activity.webReady;
    }

    public static final void setLoadFailed(MobileBankingV3Activity mobileBankingV3Activity) {
        mobileBankingV3Activity.loadFailed = true;
    }

    public static final WebView getWebView(MobileBankingV3Activity mobileBankingV3Activity) {
        return mobileBankingV3Activity.webView;
    }

    public static final boolean isLoadFailed(MobileBankingV3Activity mobileBankingV3Activity) {
        return mobileBankingV3Activity.loadFailed;
    }

    /**
     * Called on poll timeout and on brand-domain load errors.
     */
    public static final void completeLogonUi(MobileBankingV3Activity mobileBankingV3Activity) {
        mobileBankingV3Activity.isRetrying();
    }

    /**
     * Same WebView teardown as cleanup, without detaching the registry or hiding the progress
     * overlay; ReturnToLaunchTask calls it before opening LaunchActivity.
     */
    public static final void clearWebView(MobileBankingV3Activity mobileBankingV3Activity) {
        WebView target = mobileBankingV3Activity.webView;
        if (target != null) {
            target.stopLoading();
            WebViewUtils.prepareForScript(target);
            target.loadUrl("about:blank");
            target.clearHistory();
            target.removeAllViews();
        }
    }

    /**
     * Runs when either bridge reports readiness. It stops the logon tracking transaction and
     * completes the logon UI, then requests invitation offers only the first time a dashboard URL
     * becomes ready with no action type. A non-dashboard URL returns without setting
     * dashboardChecked, so a later dashboard page can still trigger the request.
     */
    public static final void handleWebReadyCookie(MobileBankingV3Activity mobileBankingV3Activity) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "handleWebReadyCookieReceived");
        SimplifiedLogonTracker.INSTANCE.stopTransaction();
        mobileBankingV3Activity.isRetrying();
        String currentUrl = mobileBankingV3Activity.currentUrl;
        DebugLog.checkNotNull(currentUrl);
        if (KotlinStrings.contains(currentUrl, "dashboard", false)) {
            if (mobileBankingV3Activity.actionTypeHandled || mobileBankingV3Activity.dashboardChecked) {
                return;
            }
        } else {
            return;
        }
        mobileBankingV3Activity.dashboardChecked = true;

        // Only a MY_INVITATION tile provider that is a MyInvitationTileService gets the request;
        // any other provider, or none, skips it.
        TileProvider tileProvider = TileLoader.findTileByPriority(TilePriority.MY_INVITATION);
        if (tileProvider instanceof MyInvitationTileService) {
            MyInvitationTileService tileService = (MyInvitationTileService) tileProvider;
            MyInvitationListRequest.Builder clientApiVersion = (MyInvitationListRequest.Builder) new MyInvitationListRequest.Builder().clientApiVersion("01.00");
            if (AppInfoHolder.store == null) {
                AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
            }
            MyInvitationListRequest.Builder builder = (MyInvitationListRequest.Builder) clientApiVersion.deviceID(AppInfoHolder.store.getDeviceId());
            // The request carries API version 01.00, this device's id, the tile's insertion points
            // and the stored session id.
            MyInvitationListRequest request = builder.insertionPoints(TilePriority.MY_INVITATION.getInsertionPoints()).sessionID(LogonPolicy.getStoredSessionId()).build();
            MyInvitationAsyncServiceImpl service = ServiceLocator.INSTANCE.lookup(MyInvitationAsyncServiceImpl.class, tileService.invitationService);
            MyInvitationOffersCallback callback = new MyInvitationOffersCallback(tileService);
            ListOffersTask task = new ListOffersTask(service, callback, request);
            // Runs on the parallel executor, so the calling bridge thread does not wait;
            // MyInvitationOffersCallback receives the result for the tile service.
            Concurrency.INSTANCE.getParallelExecutorService().submit(task);
        }
    }

    /**
     * Logs the calling thread under PotentialFragmentStateError, then posts the error dialog to
     * the main looper, so callers on any thread can use it; the dialog's positive button runs
     * ReturnToLaunchTask.
     */
    public static final void showDialogFragmentSafely(MobileBankingV3Activity mobileBankingV3Activity, String message) {
        String logMessage = "Showing dialog fragment, thread=" + Thread.currentThread().getName() + ",thisActivity=MobileBankingV3Activity,staticActivity=" + mobileBankingV3Activity;
        String logTag = "PotentialFragmentStateError";
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(logTag, logMessage);
        ReturnToLaunchTask listener = new ReturnToLaunchTask(mobileBankingV3Activity);
        ErrorDialogRunnable runnable = new ErrorDialogRunnable(mobileBankingV3Activity, mobileBankingV3Activity, listener, null, message);
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Starts a poll only when none is running: queued polls are dropped, the first poll is sent at
     * once, and webReady is reset so isRetrying and the bridges act again for this page.
     */
    public static final void startWebReadyCheck(MobileBankingV3Activity mobileBankingV3Activity) {
        if (!mobileBankingV3Activity.webReadyCheckStarted) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, "startWebReadyCheckTask called");
            mobileBankingV3Activity.webReadyHandler.removeMessages(0);
            mobileBankingV3Activity.webReadyHandler.sendEmptyMessage(0);
            mobileBankingV3Activity.webReadyCheckStarted = true;
            mobileBankingV3Activity.webReady = false;
        }
    }

    /**
     * Starts LaunchActivity; this method does not finish the current activity.
     */
    public static final void returnToLaunch(MobileBankingV3Activity mobileBankingV3Activity) {
        LaunchActivity.start((Activity) mobileBankingV3Activity);
    }

}
