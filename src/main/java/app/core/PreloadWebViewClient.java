package app.core;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Writes load errors and page readiness into the shared PreloadWebViewManager.
 */
public final class PreloadWebViewClient extends WebViewClient {
    private PreloadWebViewManager manager;

    public PreloadWebViewClient(PreloadWebViewManager preloadWebViewManager) {
        this.manager = preloadWebViewManager;
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        this.manager.hasError = true;
    }

    /**
     * The base handler cancels the load. Any exception it throws is logged, not rethrown.
     */
    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        try {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        } catch (Exception e) {
            String tag = PreloadWebViewManager.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, e);
        }
    }

    /**
     * false lets the WebView load every URL itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return false;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        WebViewUtils.handlePageFinished(webView);
        String str2 = PreloadWebViewManager.TAG;
        String str3 = "onPageFinishing: in PreLoad webview = ";
        String str4 = ", URL = ";
        StringBuilder stringBuilder = new StringBuilder(str3);
        stringBuilder.append(webView);
        stringBuilder.append(str4);
        stringBuilder.append(str);
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(str2, stringBuilder.toString());
        // The page counts as ready only if no error was flagged before it finished.
        this.manager.pageReady = !this.manager.hasError;
    }
}
