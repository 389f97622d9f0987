/*
 * Watches a WebView page load and records its outcome in a shared PreloadWebViewManager. Any load
 * error sets the manager's hasError flag. When the page finishes, pageReady is set to the inverse
 * of that flag, so a load with an earlier error ends with pageReady false. URL navigation stays
 * inside the WebView, and SSL errors go to the default handling, with any exception only logged.
 */
package app.core;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrifen.banking.commons.CommonsRegistry;

public final class PreloadWebViewClient extends WebViewClient {
    private PreloadWebViewManager manager;

    public PreloadWebViewClient(PreloadWebViewManager preloadWebViewManager) {
        this.manager = preloadWebViewManager;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        this.manager.hasError = true;
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        try {
            // WebViewClient's default SSL handling cancels the load; a thrown exception is logged
            // rather than propagated.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        } catch (Exception e) {
            String tag = PreloadWebViewManager.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, e);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView load every URL itself.
        return false;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        WebViewUtils.handlePageFinished(webView);
        StringBuilder stringBuilder = new StringBuilder("onPageFinishing: in PreLoad webview = ");
        stringBuilder.append(webView);
        stringBuilder.append(", URL = ");
        stringBuilder.append(url);
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(PreloadWebViewManager.TAG, stringBuilder.toString());
        this.manager.pageReady = !this.manager.hasError;
    }
}
