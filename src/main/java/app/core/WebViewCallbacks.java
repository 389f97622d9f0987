package app.core;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public final class WebViewCallbacks {

    public interface WebViewListener {
        boolean onPageFinished(WebView webView, String str);

        boolean onPageStarted(WebView webView, String str, Bitmap bitmap);

        boolean onReceivedError(WebView webView, int i, String str, String str2);

        boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);
    }

    public static class NoOpWebViewListener implements WebViewListener {
        @Override
        public boolean onPageFinished(WebView webView, String str) {
            return false;
        }

        @Override
        public boolean onPageStarted(WebView webView, String str, Bitmap bitmap) {
            return false;
        }

        @Override
        public boolean onReceivedError(WebView webView, int i, String str, String str2) {
            return false;
        }

        @Override
        public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            return false;
        }
    }
}
