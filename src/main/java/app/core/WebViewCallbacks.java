/*
 * Declares the listener that WebViewClientListener consults for page events, plus a no-op base to
 * extend.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public final class WebViewCallbacks {

    /**
     * Each method returns true when the listener has fully handled the event;
     * WebViewClientListener then skips the superclass behavior.
     */
    public interface WebViewListener {
        boolean onPageFinished(WebView webView, String url);

        boolean onPageStarted(WebView webView, String url, Bitmap favicon);

        boolean onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

        boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);
    }

    /**
     * Returns false everywhere, so default handling always runs; subclasses override only the
     * events they need.
     */
    public static class NoOpWebViewListener implements WebViewListener {
        @Override
        public boolean onPageFinished(WebView webView, String url) {
            return false;
        }

        @Override
        public boolean onPageStarted(WebView webView, String url, Bitmap favicon) {
            return false;
        }

        @Override
        public boolean onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            return false;
        }

        @Override
        public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            return false;
        }
    }
}
