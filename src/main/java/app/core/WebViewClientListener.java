package app.core;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public final class WebViewClientListener extends PluggableWebViewClient {
    private WebViewCallbacks.WebViewListener listener;

    @Override
    public final void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
    }

    public WebViewClientListener(WebViewCallbacks.WebViewListener webViewListener) {
        this.listener = webViewListener;
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        if (this.listener == null || !this.listener.onPageStarted(webView, str, bitmap)) {
            super.onPageStarted(webView, str, bitmap);
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        WebViewUtils.onPageFinished(webView);
        if (this.listener == null || !this.listener.onPageFinished(webView, str)) {
            super.onPageFinished(webView, str);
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
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (this.listener == null || super.shouldOverrideUrlLoading(webView, str)) {
            return true;
        }
        return false;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
        super.doUpdateVisitedHistory(webView, str, z);
    }
}
