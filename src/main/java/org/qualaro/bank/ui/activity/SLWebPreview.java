/*
 * Variant of WebPreview that uses its own layout and WebView and opens the page by POST.
 * initContent reads the intent URL, treats the text before the first '&' as the target and the
 * remaining name=value pairs as form fields, and closes the activity when there is no URL or fewer
 * than two fields. A listener shared by the WebView and Chrome clients reports progress, logs
 * finished pages, and writes one document.cookie value after the first page finish. Back presses
 * never navigate history; they ask whether to log out.
 */
package org.qualaro.bank.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.HashMap;
import java.util.Map;

import app.core.AnalyticsRegistry;
import app.core.AppVersionCookieUtil;
import app.core.BaseAppCompatActivity;
import app.core.EStatementPlugin;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.ProgressUpdater;
import app.core.WebChromeListenerClient;
import app.core.WebViewCallbacks;
import app.core.WebViewClientListener;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.http.HttpBaseNew;
import org.qualaro.bank.logout.ui.activity.LogoutActivity;

public class SLWebPreview extends WebPreview {

    private static final String TAG = "org.qualaro.bank.ui.activity.SLWebPreview";
    /**
     * The inherited webView field is not assigned here, because initContent replaces the
     * superclass version without calling it.
     */
    private WebView webView2;
    private String url;
    /**
     * The intent URL up to its first '&', used as the POST target.
     */
    private String postUrl;

    /**
     * Set on the first page finish so later finishes do not write the cookie again.
     */
    private boolean cookieSet;

    public SLWebPreview() {}

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.sl_activity_web_preview);

        // Built once and captured by the listener, which assigns it to document.cookie.
        final String userAgent = AppVersionCookieUtil.buildUserAgent(this, new EStatementPlugin(this).getFullAction());
        webView2 = (WebView) findViewById(R.id.web_preview);

        webView2.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Page scripts can call JSI.print to send a string to the info log.
        webView2.addJavascriptInterface(new PrintBridge(), "JSI");

        final SLWebPreview activity = this;
        // One listener serves both the WebViewClient and WebChromeClient wrappers below; each
        // override reports progress and then defers to the no-op base.
        WebViewCallbacks.NoOpWebViewListener wvl = new WebViewCallbacks.NoOpWebViewListener() {
            @Override
            public final boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load ends loading, so progress is reported as finished.
                activity.runOnUiThread(new ProgressUpdater(activity, false, null));
                return super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public final boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                return super.onReceivedSslError(view, handler, error);
            }

            @Override
            public final boolean onPageStarted(WebView view, String urlStarted, Bitmap facIcon) {
                activity.runOnUiThread(new ProgressUpdater(activity, true, null));
                return super.onPageStarted(view, urlStarted, facIcon);
            }

            @Override
            public final boolean onPageFinished(WebView view, String urlEnded) {
                String currentUrlMessage = System.currentTimeMillis() + " > currentUrl = " + view.getUrl();
                // The logger is looked up in CommonsRegistry on first use and cached in
                // LoggerHolder for later calls.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, currentUrlMessage);
                String finishedMessage = System.currentTimeMillis() + " > Finished  " + urlEnded + " @" + view;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, finishedMessage);
                activity.runOnUiThread(new ProgressUpdater(activity, false, null));

                // Runs only once per activity, on whichever page finishes first.
                if (!cookieSet) {
                    cookieSet = true;
                    String script = new StringBuilder("javascript:{document.cookie=\"").append(userAgent).append("\"};").toString();
                    WebViewUtils.onLoadUrl(view);
                    view.loadUrl(script);
                }
                return super.onPageFinished(view, urlEnded);
            }
        };

        WebSettings settings = webView2.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLightTouchEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(0);
        settings.setJavaScriptEnabled(true);
        webView2.setInitialScale(0);
        webView2.setKeepScreenOn(true);
        webView2.setWebViewClient(new WebViewClientListener(wvl));
        webView2.setWebChromeClient(new WebChromeListenerClient(wvl));

        url = getIntent().getStringExtra("url");

        // Without a url extra there is nothing to post, so the activity closes.
        if (this.url == null) {
            finish();
            return;
        } else {
            webView2.clearView();
            this.url = AnalyticsRegistry.firstNonEmptyValue(this.url);

            Map<String, String> paramMap = new HashMap();
            String[] parts = this.url.split("&");
            this.postUrl = parts[0];
            for (int idx = 1; idx < parts.length; idx++) {
                String param = parts[idx];
                // Limit 2 keeps any later '=' inside the value; a part with no '=' gets an empty
                // value, and a repeated name keeps its last value.
                String[] vals = param.split("=", 2);
                paramMap.put(vals[0], vals.length > 1 ? vals[1] : "");
            }

            if (paramMap.size() < 2) {
                finish();
                return;
            } else {
                HttpBaseNew.HttpTransport body = new HttpBaseNew.HttpTransport();

                // HashMap does not keep insertion order, so the form fields may be encoded in a
                // different order from the URL.
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    String name = entry.getKey();
                    HttpBaseNew.FormParam formPart = new HttpBaseNew.FormParam(name, entry.getValue());

                    if (name != null)
                        body.formParams.put(name, formPart);
                }

                String postData = HttpBaseNew.encodeForm(body, "utf-8");
                // Notifies WebViewUtils before the load, as the other load sites do.
                WebViewUtils.onPostUrl(webView2);
                webView2.postUrl(this.postUrl, postData.getBytes());
            }
        }
    }

    @Override
    public final boolean onBackHandled() {
        // Builds a logout confirmation that cannot be dismissed by tapping outside it.
        String yes = getResources().getString(R.string.sl_logout_mobile_banking);
        String yesButtonText = getResources().getString(R.string.yes);
        final SLWebPreview self = this;
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int which) {
                di.dismiss();
                // The activity that owns webView2 starts the logout flow.
                LogoutActivity.relaunch((BaseAppCompatActivity) webView2.getContext());
            }
        };

        String cancel = getResources().getString(R.string.Cancel);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int which) {
                di.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setMessage(yes)
                .setCancelable(false)
                .setPositiveButton(yesButtonText, yesListener)
                .setNegativeButton(cancel, cancelListener);

        AlertDialog dialog = builder.create();
        dialog.show();

        // Always reports the back press as handled, so it never reaches web history or the default
        // back action.
        return true;
    }
}
