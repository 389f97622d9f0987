/*
 * Web-view client that offers page start, finish, error and SSL error events to an optional
 * listener before the default handling in PluggableWebViewClient. The superclass method runs only
 * when there is no listener or the listener returns false. The remaining overrides pass straight
 * to the superclass.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public final class WebViewClientListener extends PluggableWebViewClient {
    private WebViewCallbacks.WebViewListener listener;

    @Override
    public final void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    public WebViewClientListener(WebViewCallbacks.WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (this.listener == null || !this.listener.onPageStarted(webView, url, favicon)) {
            super.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Runs on every finished page, before the listener and whatever it returns.
        WebViewUtils.onPageFinished(webView);
        if (this.listener == null || !this.listener.onPageFinished(webView, url)) {
            super.onPageFinished(webView, url);
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (this.listener == null || !this.listener.onReceivedError(webView, errorCode, description, failingUrl)) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (this.listener == null || !this.listener.onReceivedSslError(webView, sslErrorHandler, sslError)) {
            // When the listener returns true, the superclass handling is skipped and the decision
            // on sslErrorHandler is left to the listener.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The listener is not asked here: with no listener every URL load is overridden by
        // returning true, otherwise the superclass decides.
        if (this.listener == null || super.shouldOverrideUrlLoading(webView, url)) {
            return true;
        }
        return false;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
    }
}
