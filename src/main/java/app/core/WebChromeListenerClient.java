package app.core;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebChromeListenerClient extends WebChromeClient {
    private WebViewCallbacks.WebViewListener listener;

    @Override
    public final void onConsoleMessage(String str, int i, String str2) {
        super.onConsoleMessage(str, i, str2);
    }

    public WebChromeListenerClient(WebViewCallbacks.WebViewListener webViewListener) {
        this.listener = webViewListener;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        if (this.listener == null) {
            jsResult.confirm();
            return true;
        }
        return false;
    }
}
