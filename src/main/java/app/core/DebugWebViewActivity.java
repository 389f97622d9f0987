/*
 * Debug screen that shows one WebView. afterCreate installs default clients; enables zoom,
 * JavaScript, DOM storage, database and geolocation; and loads the URL from the PARAM_URL intent
 * extra when present. Back presses step through the web history before leaving the screen. All
 * access to the web view goes through findCachedView, which stores the looked-up view in
 * viewCache.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bom.bank.R;

public final class DebugWebViewActivity extends BaseActivity {
    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }

    static {
        new Companion((byte) 0);
    }

    /**
     * Holds at most one entry, the debug web view, under its own id.
     */
    private Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        WebView debugWebView = (WebView) findCachedView(R.id.debugWebView);
        debugWebView.setWebViewClient(new WebViewClient());
        debugWebView.setWebChromeClient((WebChromeClient) new DebugChromeClient());
        debugWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // A scale of 0 leaves the initial zoom to the WebView's default behaviour.
        debugWebView.setInitialScale(0);

        final WebSettings settings = ((WebView) findCachedView(R.id.debugWebView)).getSettings();

        DebugLog.checkValueNotNull(settings, "");

        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        final Intent intent = getIntent();

        // With no intent or no PARAM_URL extra, the web view stays empty.
        if (intent != null) {
            final String url = intent.getStringExtra("PARAM_URL");

            if (url != null) {
                final WebView webView = (WebView) findCachedView(R.id.debugWebView);
                WebViewUtils.beforeLoadUrl(webView);
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_debug_webview;
    }

    @Override
    public void onBackPressed() {
        final WebView webView = (WebView) findCachedView(R.id.debugWebView);

        // Page history takes precedence, so the activity closes only when there is nothing left to
        // go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    private View findCachedView(int id) {
        final Map<Integer, View> cache = viewCache;
        // Only the debug web view is looked up and cached, whatever id is given.
        final Integer key = R.id.debugWebView;
        View view = cache.get(key);
        // A failed lookup is not cached, so the next call searches the layout again.
        if (view == null) {
            view = findViewById(R.id.debugWebView);
            if (view != null) {
                cache.put(key, view);
            }
        }
        return view;
    }
}
