/*
 * Reacts to the interest-rates page finishing: it notifies WebViewUtils and then runs
 * InterestRatesLayoutRunnable after two chained delays, 200 ms and then 250 ms, about 450 ms in
 * total.
 */
package org.telratro.morello.ui;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.WebViewUtils;

final class InterestRatesWebViewClient extends WebViewClient {
    final InterestRatesActivity activity;

    InterestRatesWebViewClient(InterestRatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        WebViewUtils.onPageLoaded(webView);
        super.onPageFinished(webView, url);
        // onPageFinished runs on the UI thread, so these Handlers post back to the main looper
        // where the views can be changed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                new Handler().postDelayed(new InterestRatesLayoutRunnable(activity), 250);
            }
        }, 200);
    }
}
