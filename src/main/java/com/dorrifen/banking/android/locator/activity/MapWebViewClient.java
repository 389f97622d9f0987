/*
 * Routes the map WebView's navigation and error events back into MapWebViewActivity. Both
 * shouldOverrideUrlLoading overloads turn the target into a Uri and call handleUrlOverride. When
 * that returns true the WebView skips the load; otherwise the base class decides. Load errors are
 * logged as warnings through the shared, lazily looked-up logger, and those that affect the whole
 * page go to showWebViewError.
 */
package com.dorrifen.banking.android.locator.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.KotlinStrings;

public final class MapWebViewClient extends WebViewClient {
    private MapWebViewActivity activity;

    MapWebViewClient(MapWebViewActivity mapWebViewActivity) {
        this.activity = mapWebViewActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri uri;
        // A null request gives a null uri, which handleUrlOverride rejects, so the base class
        // decides.
        if (webResourceRequest != null) {
            uri = webResourceRequest.getUrl();
        } else {
            uri = null;
        }
        if (MapWebViewActivity.handleUrlOverride(this.activity, uri)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri parse;
        if (url != null) {
            // A blank url becomes an empty Uri with no scheme and no host, and it then fails every
            // prefix. Its null scheme is compared as the empty string against tel or https, and
            // its null host never matches. Blank urls therefore fall through to the base class.
            if (!KotlinStrings.isBlank(url)) {
                parse = Uri.parse(url);
            } else {
                parse = Uri.parse("");
            }
        } else {
            parse = null;
        }
        if (MapWebViewActivity.handleUrlOverride(this.activity, parse)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        String logTag = MapWebViewActivity.getLogTag();
        String message = "Handling webview error. Code: " + errorCode + ", desc: " + description + ", url: " + failingUrl;
        // The logger is looked up once from the registry and then cached in the static holder that
        // ErrorDialogFinishListener also uses.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(logTag, message);
        MapWebViewActivity.showWebViewError(this.activity, webView);
    }

    /**
     * This overload also fires for failed subresources; only a main-frame failure ends the whole
     * map page.
     */
    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        String logTag = MapWebViewActivity.getLogTag();
        // Each part is null-checked, so a missing error or request logs the word null instead of
        // throwing.
        String message = "Handling webview error. Code: "
                + (webResourceError != null ? Integer.valueOf(webResourceError.getErrorCode()) : null)
                + ", desc: " + (webResourceError != null ? webResourceError.getDescription() : null)
                + ", url: " + (webResourceRequest != null ? webResourceRequest.getUrl() : null);
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.warn(logTag, message);
        // A null request is treated as a main-frame failure.
        if (webResourceRequest == null || webResourceRequest.isForMainFrame()) {
            MapWebViewActivity.showWebViewError(this.activity, webView);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }
}
