/*
 * Contract for applying consent settings sent as JSON from a web view, and for revoking them.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

public interface ConsentHandler {
    void applyConsent(WebView webView, String json);

    void revokeConsent(Context appContext);
}
