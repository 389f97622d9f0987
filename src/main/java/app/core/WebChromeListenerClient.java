/*
 * Chrome client whose only custom behavior is how JavaScript alerts are handled.
 */
package app.core;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebChromeListenerClient extends WebChromeClient {
    private WebViewCallbacks.WebViewListener listener;

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    public WebChromeListenerClient(WebViewCallbacks.WebViewListener webViewListener) {
        this.listener = webViewListener;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Without a listener the alert is confirmed at once and true suppresses the dialog; with
        // one, false leaves WebView's default alert handling in place.
        if (this.listener == null) {
            jsResult.confirm();
            return true;
        }
        return false;
    }
}
