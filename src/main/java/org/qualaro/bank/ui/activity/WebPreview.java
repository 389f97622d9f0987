/*
 * Hosts a web page in a WebView, configured from intent extras. initContent sets up the view,
 * close button, cookie and session bridges, and a client that feeds load state to PageStateTask,
 * then either loads the URL by GET or turns it into a POST. For POST it strips "&appAction=post"
 * from the query, sends the rest to the URL without its query, and starts a timer whose
 * CookieCheckTask reads document.cookie every second until CookieBridge sees an AppVersion cookie
 * and stops it. File inputs go through FileChooserClient and the uploadHelper fragment; cleanup
 * cancels the timer and detaches the session tracker.
 */
package org.qualaro.bank.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;

import app.core.AnalyticsRegistry;
import app.core.ApplicationBase2;
import app.core.AppVersionCookieUtil;
import app.core.BaseAppCompatActivity;
import app.core.MeltaTecFeature;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.DebouncedClickListener2;
import app.core.DeviceInfo;
import app.core.FileUploadProviderFragment;
import app.core.JsInterfaceRegistry;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.MarkerInterfaceC;
import app.core.PluggableWebViewClient;
import app.core.ProgressUpdater;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.meltatec.MeltaTec;

public class WebPreview extends BaseAppCompatActivity implements MarkerInterfaceC {

    /**
     * These three fields are package-visible because CookieCheckTask and PageStateTask read them.
     */
    WebView webView;
    View closeButton;
    /**
     * True when the intent has any hide_close_button value, even "false"; it also turns off back
     * navigation in history.
     */
    boolean hideCloseButton;

    private final JsInterfaceRegistry sessionTracker = new JsInterfaceRegistry();

    /**
     * Runs CookieCheckTask during POST loads; CookieBridge, initContent and cleanup cancel it and
     * set it to null.
     */
    private Timer cookieTimer;
    /**
     * Read by PageStateTask to keep the close button hidden after loading.
     */
    boolean aceForm, postRequest = false;
    /**
     * Created in initContent and added by FileChooserClient when a page asks for a file.
     */
    FileUploadProviderFragment uploadHelper;

    public WebPreview() {
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_preview);
        ApplicationBase2 appBase = ApplicationBase2.getInstance();
        // When a session manager exists, appSettings is refreshed from it before showWebPreview is
        // called.
        if (appBase.sessionManager != null) {
            appBase.appSettings = appBase.sessionManager.fragmentComponent();
        }
        appBase.appSettings.showWebPreview(this);
        this.uploadHelper = new FileUploadProviderFragment();
        FileUploadProviderFragment.cleanupCapturedFiles(this);

        webView = (WebView) findViewById(R.id.web_preview);
        View contentLayer = findViewById(R.id.content_layer);

        Intent intent = getIntent();

        // Boolean.parseBoolean is true only for "true" in any case, so a missing extra keeps the
        // margins; the cast assumes the WebView's parent is a LinearLayout.
        if (webView != null && intent != null && Boolean.parseBoolean(intent.getStringExtra("no_margin_webview"))) {
            LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) webView.getLayoutParams();
            if (layParam != null) {
                layParam.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layParam);
            }
        }

        WebPreview activity = this;

        closeButton = findViewById(R.id.closeImageView);
        // A debounced tap on the close button finishes the activity.
        WebViewUtils.setOnClickListener(closeButton, new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                activity.finish();
            }
        });

        WebSettings settings = webView.getSettings();

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setLightTouchEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(-1);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // A null user agent makes WebView use its default string.
        settings.setUserAgentString(null);

        byte deviceFlags = DeviceInfo.peekInstance().flags;

        // Page scripts reach CookieBridge.cookieString under the name JSICookieReceiver, which
        // CookieCheckTask calls.
        webView.addJavascriptInterface(new CookieBridge(), "JSICookieReceiver");

        JsInterfaceRegistry sessionTracker = this.sessionTracker;
        if (sessionTracker != null) {
            // A weak reference avoids the registry holding the activity; cleanup detaches it
            // again.
            sessionTracker.attach(webView, new WeakReference(this));
        }

        webView.setWebViewClient(new PluggableWebViewClient() {

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load ends loading, so the progress state is cleared without touching
                // the close button.
                activity.runOnUiThread(new ProgressUpdater(activity, false, null));
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                WebViewUtils.onPageLoaded(view);

                // PageStateTask updates progress and the close button for the finished and started
                // states.
                activity.runOnUiThread(new PageStateTask(activity, false));
                super.onPageFinished(view, url);
            }

            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                activity.runOnUiThread(new PageStateTask(activity, true));
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.setWebChromeClient(new FileChooserClient(this));

        String url = intent.getStringExtra("url");

        if (intent.getStringExtra("margin_top") != null) {
            ((RelativeLayout.LayoutParams) contentLayer.getLayoutParams()).addRule(3, R.id.closeImageView); // 3
        }

        // A null result here closes the activity before any load is attempted.
        url = AnalyticsRegistry.firstNonEmptyValue(url);

        if (url == null) {
            finish();
            return;
        }

        MeltaTecFeature.Helper helperObj = MeltaTecFeature.Helper.INSTANCE;

        // Only when the feature is on, a URL containing any of the three configured page addresses
        // gets a session id appended.
        if (MeltaTecFeature.Helper.isMeltaTecEnabled()) {
            // The config store is looked up on first use and cached in ConfigHolder.
            if (ConfigHolder.configStore == null) {
                ConfigHolder.configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            boolean meltaTecPage = url.contains(ConfigHolder.configStore.getString("kFForgottenCANURL"));
            if (!meltaTecPage) {
                if (ConfigHolder.configStore == null) {
                    ConfigHolder.configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                }
                meltaTecPage = url.contains(ConfigHolder.configStore.getString("kFForgottenPwdURL"));
            }
            if (!meltaTecPage) {
                if (ConfigHolder.configStore == null) {
                    ConfigHolder.configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                }
                meltaTecPage = url.contains(ConfigHolder.configStore.getString("kRegistrationURL"));
            }
            if (meltaTecPage) {
                url = new StringBuilder().append(url).append("&meltaTecSessionId=").append(MeltaTec.updateCsid()).toString();

                String csidMessage = "URL with MeltaTec CSID: " + url;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug("WebPreview", csidMessage);

                MeltaTec.setCsidChangeStatus(true);
            }
        }

        aceForm = intent.getBooleanExtra("ace_form", false);

        // Presence alone counts; the value of the extra is not read.
        hideCloseButton = intent.getStringExtra("hide_close_button") != null;

        // Only the string "true" in any case selects POST; a missing extra means GET.
        boolean doPost = Boolean.parseBoolean(intent.getStringExtra("is_post_request"));

        String doPostMessage = "doPost=" + doPost;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug("WebPreview", doPostMessage);

        if (doPost) {
            try {
                // Set first so PageStateTask keeps the close button hidden for this page.
                postRequest = true;


                URI origUri = new URI(url);
                String query = origUri.getQuery();

                if (query != null) {
                    query = query.replace("&appAction=post", "");
                }

                // With no query the POST has a null body.
                byte[] queryBytes = query != null ? query.getBytes() : null;

                String host = origUri.getHost();

                URI postUri = new URI(origUri.getScheme(), origUri.getUserInfo(), host, origUri.getPort(), origUri.getPath(),
                        null, null);


                // App version cookies are set only for hosts outside the brand domain.
                if (!host.contains(getString(R.string.BRAND_DOMAIN))) {
                    AppVersionCookieUtil.setAppVersionCookies(getApplication(), host);
                }

                // Any earlier timer is cancelled so only one polling task runs.
                Timer timer = cookieTimer;
                if (timer != null) {
                    timer.cancel();
                    cookieTimer = null;
                }

                cookieTimer = new Timer("WebReadyCookieCheckTimer", true);
                // A daemon timer, first run after 100 ms and then every 1000 ms until CookieBridge
                // cancels it.
                cookieTimer.schedule(new CookieCheckTask(this), 100L, 1000L);

                String postUriStr = postUri.toString();

                WebViewUtils.onPostUrl(webView);
                webView.postUrl(postUriStr, queryBytes);
            } catch (URISyntaxException syntaxException) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error("WebPreview", "Exception while processing GET to POST url conversion.", syntaxException);
            }
        } else {
            // The GET branch makes the WebView visible and clears postRequest.
            this.webView.setVisibility(View.VISIBLE);
            this.postRequest = false;

            WebViewUtils.onLoadUrl(webView);
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onBackHandled() {
        // Goes back in web history only when the close button is not hidden and history exists;
        // otherwise returns false.
        if (!this.hideCloseButton && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public final void cleanup() {
        // Cancels and purges the polling timer so no CookieCheckTask runs after the activity ends.
        Timer timer = this.cookieTimer;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            this.cookieTimer = null;
        }

        JsInterfaceRegistry sessionTracker = this.sessionTracker;
        if (sessionTracker != null) {
            sessionTracker.detach(webView);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * JavaScript bridge called by CookieCheckTask with the page's cookie string.
     */
    public final class CookieBridge {
        private WebPreview activity = WebPreview.this;

        @JavascriptInterface
        public final void cookieString(String cookie) {
            // The first cookie string containing "AppVersion" stops polling; null or other strings
            // leave the timer running.
            if (cookie != null && cookie.contains("AppVersion")) {
                Timer timer = activity.cookieTimer;
                if (timer != null) {
                    timer.cancel();
                    activity.cookieTimer = null;
                }
            }
        }
    }

    /**
     * JavaScript bridge that SLWebPreview registers as JSI; each call writes the given string to
     * the info log.
     */
    public static final class PrintBridge {
        @JavascriptInterface
        public final void print(String val) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info("WebPreview", val);
        }
    }

}
