/*
 * Handles a page's request for location access. It stores the requesting origin and the WebView
 * callback on the activity, then starts the GPS prompt; the activity's location event methods
 * later answer the stored callback.
 */
package com.dorrifen.banking.android.locator.activity;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import app.core.GpsPrompt;

public final class GeolocationChromeClient extends WebChromeClient {
    private MapWebViewActivity activity;

    GeolocationChromeClient(MapWebViewActivity mapWebViewActivity) {
        this.activity = mapWebViewActivity;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        MapWebViewActivity.setGeolocationOrigin(this.activity, origin);
        MapWebViewActivity.setGeolocationCallback(this.activity, callback);
        GpsPrompt.show(this.activity);
    }
}
