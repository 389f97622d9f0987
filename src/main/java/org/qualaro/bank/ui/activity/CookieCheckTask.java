/*
 * Polls page cookies for WebPreview: each timer run moves to the UI thread, notifies WebViewUtils,
 * then loads a javascript: URL that hands document.cookie to the JSICookieReceiver bridge.
 */
package org.qualaro.bank.ui.activity;

import android.webkit.WebView;

import java.util.TimerTask;

import app.core.WebViewUtils;

final class CookieCheckTask extends TimerTask {
    final WebPreview preview;

   CookieCheckTask(WebPreview webPreview) {
        this.preview = webPreview;
    }

    @Override
    public final void run() {
        final CookieCheckTask task = this;
        // TimerTask.run executes on the Timer's own thread, and WebView calls must be made on the
        // UI thread.
        preview.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                WebView webView = task.preview.webView;
                WebViewUtils.onLoadUrl(webView);
                webView.loadUrl("javascript:{JSICookieReceiver.cookieString(document.cookie);}");
            }
        });
    }
}
