/*
 * Shows the page whose address arrives in the EXTRA_MAP_URL intent extra inside a WebView and
 * connects that page to the device. GeolocationChromeClient parks location requests from the page
 * in two fields, and the location callbacks answer them once the GPS prompt resolves.
 * MapWebViewClient sends each navigation through handleUrlOverride, which passes phone links to
 * the dialer and Google Maps links to an outside app, and it passes load failures to
 * showWebViewError. With no network a dialog appears instead of the page, and confirming either
 * error dialog closes the activity.
 */
package com.dorrifen.banking.android.locator.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.commons.util.WBCDialog;
import com.dorrifen.banking.commons.analytics.DefaultTrackableContext;
import com.dorrifen.banking.commons.analytics.trackable.UserTrackable;

import java.util.List;
import java.util.ListIterator;

import kotlin.text.Regex;

import app.core.AnalyticsRegistry;
import app.core.DialogOptions;
import app.core.DialogDisplayTask;
import app.core.GpsDialogCallback;
import app.core.LocationDialogFactory;
import app.core.LocatorBaseActivity;
import app.core.KotlinStrings;
import app.core.WebViewUtils;

import org.bom.bank.R;

public final class MapWebViewActivity extends LocatorBaseActivity {
    /**
     * Prefixes checked by handleUrlOverride. mapsHomeUri has no path, so it matches any path on
     * its host.
     */
    private static final Uri mapsHomeUri;
    private static final Uri googleMapsUri;
    private static final Uri telUri;
    /**
     * Preference key read in afterCreate from the default shared preferences. When it is true,
     * content debugging is turned on for every WebView in the process, because that setting is
     * static.
     */
    private static final String remoteDebugPrefKey;
    private static final String logTag;
    /**
     * Set by GeolocationChromeClient on each page request and answered by the location callbacks.
     * It stays null until the page first asks for location, and until then those callbacks do
     * nothing.
     */
    private GeolocationPermissions.Callback geolocationCallback;
    private String geolocationOrigin;

    static {
        new ConstructorMarker((byte) 0);
        mapsHomeUri = Uri.parse("https://maps.google.com");
        googleMapsUri = Uri.parse("https://www.google.com/maps");
        telUri = Uri.parse("tel:");
        remoteDebugPrefKey = "test_remote_debug";
        logTag = "MapWebViewActivity";
    }

    /**
     * Static accessors let the helper classes in this package write the pending request and read
     * the log tag.
     */
    public static final void setGeolocationCallback(MapWebViewActivity mapWebViewActivity, GeolocationPermissions.Callback callback) {
        mapWebViewActivity.geolocationCallback = callback;
    }

    public static final void setGeolocationOrigin(MapWebViewActivity mapWebViewActivity, String origin) {
        mapWebViewActivity.geolocationOrigin = origin;
    }

    public static final String getLogTag() {
        return logTag;
    }

    @Override
    public final void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        getSupportActionBar();
        Intent intent = getIntent();
        // The extra defaults to false, so an ordinary launch sends no analytics event; only a
        // launch that carries the notification flag reports the tap.
        if (intent != null && intent.getBooleanExtra("org.dorrifen.bank.NotificationIntent", false)) {
            AnalyticsRegistry.notifyListeners(UserTrackable.ACTION, new DefaultTrackableContext("TravelNotificationATMTapped"));
        }
    }

    @Override
    public final void afterCreate(Bundle bundle) {
        super.afterCreate(bundle);
        Context context = this;
        // With a network, the page loads only when EXTRA_MAP_URL is present. Without that extra
        // the method returns, leaving the WebView empty and showing no dialog.
        if (NetworkCheck.isNetworkAvailable(context)) {
            String stringExtra = getIntent().getStringExtra("EXTRA_MAP_URL");
            if (stringExtra != null) {
                WebView webView = (WebView) findViewById(R.id.webviewATMBranchLocator);
                WebSettings settings = webView.getSettings();
                // The map page needs JavaScript, script-opened windows and geolocation.
                // Geolocation requests reach GeolocationChromeClient only once it is installed
                // below.
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setGeolocationEnabled(true);
                WebView.setWebContentsDebuggingEnabled(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(remoteDebugPrefKey, false));
                // Both clients are installed before loadUrl, so the first navigation and any error
                // it causes already go through them.
                webView.setWebChromeClient(new GeolocationChromeClient(this));
                webView.setWebViewClient(new MapWebViewClient(this));
                WebViewUtils.setup(webView);
                webView.loadUrl(stringExtra);
            }
            return;
        }
        // No network: build a titled connection error dialog from string text. Its positive button
        // closes the activity through FinishOnDismissListener.
        WBCDialog.DialogBuilder builder = new WBCDialog.DialogBuilder();
        String title = getString(R.string.connection_error);
        builder.params.showTitle = true;
        builder.params.titleText = title;
        builder.params.titleRes = -1;
        String message = getString(R.string.check_your_connection);
        builder.params.messageText = message;
        builder.params.messageRes = -1;
        builder.listener = new FinishOnDismissListener(this);
        WBCDialog dialog = WBCDialog.newInstance(builder);
        // The listener is kept on the builder and also copied onto the dialog instance; every
        // dialog in this class follows the same pattern.
        dialog.listener = builder.listener;
        DialogOptions dialogOptions = new DialogOptions();
        // Display is posted to the UI thread through DialogDisplayTask under the tag
        // connection-error.
        runOnUiThread(new DialogDisplayTask(this, "connection-error", dialogOptions, dialog));
    }

    /**
     * Checks whether the given uri starts with the given prefix: a matching scheme when neither has a host,
     * otherwise a matching host and leading path segments (ignoring case).
     */
    private final boolean isSameUrlPrefix(Uri uri, Uri prefix) {
        // Scheme-only case, for prefixes such as tel: that have no host. Example: tel:555123
        // against tel: gives schemes tel and tel and two null hosts, so the result is true.
        if (equalsIgnoreCase(prefix != null ? prefix.getScheme() : null, uri != null ? uri.getScheme() : null)
                && (uri != null ? uri.getHost() : null) == null && (prefix != null ? prefix.getHost() : null) == null) {
            return true;
        }
        String uriHost;
        String host;
        // Hosts are lowercased before comparing, and from here on only hosts and paths count, so
        // http and https links to the same host both match. A uri with a null host fails the next
        // check, because equalsIgnoreCase rejects a null first argument.
        if (uri != null && (uriHost = uri.getHost()) != null) {
            host = uriHost.toLowerCase();
        } else {
            host = null;
        }
        String prefixUriHost;
        String prefixHost;
        if (prefix != null && (prefixUriHost = prefix.getHost()) != null) {
            prefixHost = prefixUriHost.toLowerCase();
        } else {
            prefixHost = null;
        }
        if (equalsIgnoreCase(host, prefixHost)) {
            List<String> pathSegments = uri != null ? uri.getPathSegments() : null;
            List<String> prefixSegments = prefix != null ? prefix.getPathSegments() : null;
            boolean tooFewSegments = false;
            if (prefixSegments != null) {
                if (prefixSegments.size() == 0) {
                    return true;
                }
                if (pathSegments != null) {
                    if (pathSegments.size() > 0 && pathSegments.size() >= prefixSegments.size()) {
                        ListIterator<String> prefixIterator = prefixSegments.listIterator();
                        ListIterator<String> pathIterator = pathSegments.listIterator();
                        // pathIterator.next() cannot run out, because the size check above
                        // guarantees the path has at least as many segments as the prefix.
                        while (prefixIterator.hasNext()) {
                            if (!KotlinStrings.equals(prefixIterator.next(), pathIterator.next(), true)) {
                                return false;
                            }
                        }
                        return true;
                    }
                    tooFewSegments = true;
                }
            }
            // Missing path segments on either side are accepted as a match
            if (!tooFewSegments) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive equality where a null first argument always gives false, even when the
     * second is also null. A null second argument is compared as the empty string, so ("tel",
     * null) gives false.
     */
    private final boolean equalsIgnoreCase(String first, String second) {
        boolean matches = false;
        Boolean result = first != null ? Boolean.valueOf(KotlinStrings.equals(first, second != null ? second : "", true)) : null;
        if (result != null) {
            matches = result.booleanValue();
        }
        return matches;
    }

    @Override
    public final void onLocationAvailable() {
        super.onLocationAvailable();
        // With GPS on, grant the pending request; allow is true and retain is false, so the
        // WebView does not remember the decision. With GPS on but no pending request, nothing
        // happens. With GPS off, a location dialog is shown instead of an answer, and the page is
        // left waiting.
        if (isGpsEnabled()) {
            GeolocationPermissions.Callback callback = this.geolocationCallback;
            if (callback != null) {
                callback.invoke(this.geolocationOrigin, true, false);
                return;
            }
        } else {
            WBCDialog.DialogBuilder builder = LocationDialogFactory.createLocationDialog(this, 9001);
            // The dialog cannot be cancelled. The factory's own listener is passed into
            // GpsDialogCallback rather than dropped.
            builder.params.cancellable = false;
            WBCDialog.DialogCallback previousCallback = builder.listener;
            builder.listener = new GpsDialogCallback(this, previousCallback);
            WBCDialog dialog = WBCDialog.newInstance(builder);
            dialog.listener = builder.listener;
            DialogOptions dialogOptions = new DialogOptions();
            runOnUiThread(new DialogDisplayTask(this, "gps_dialog", dialogOptions, dialog));
        }
    }

    /**
     * Each failure path calls the base class first and then denies the pending request without
     * keeping the decision.
     */
    @Override
    public final void onLocationUnavailable() {
        super.onLocationUnavailable();
        GeolocationPermissions.Callback callback = this.geolocationCallback;
        if (callback != null) {
            callback.invoke(this.geolocationOrigin, false, false);
        }
    }

    @Override
    public final void onLocationError() {
        super.onLocationError();
        GeolocationPermissions.Callback callback = this.geolocationCallback;
        if (callback != null) {
            callback.invoke(this.geolocationOrigin, false, false);
        }
    }

    /**
     * Unlike the other location callbacks, this one and onLocationDenied do not call the base
     * implementation; they only answer the pending request.
     */
    @Override
    public final void onLocationGranted() {
        GeolocationPermissions.Callback callback = this.geolocationCallback;
        if (callback != null) {
            callback.invoke(this.geolocationOrigin, true, false);
        }
    }

    @Override
    public final void onLocationDenied() {
        GeolocationPermissions.Callback callback = this.geolocationCallback;
        if (callback != null) {
            callback.invoke(this.geolocationOrigin, false, false);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the one item id checked here finishes the activity and is reported as consumed;
        // every other item goes to the base class.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    /**
     * Opens phone and Google Maps links outside the web view. Returns true when the url was handled.
     */
    public static final boolean handleUrlOverride(MapWebViewActivity mapWebViewActivity, Uri uri) {
        // A null uri, which is what a null string url becomes, is never handled, so the WebView
        // loads it normally.
        if (uri != null) {
            if (mapWebViewActivity.isSameUrlPrefix(uri, telUri)) {
                String uriString = uri.toString();
                // Every %20 is removed before dialing, so tel:555%20123 becomes tel:555123.
                String dialString = new Regex("%20").replace(uriString, "");
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(dialString));
                // The method returns true even when no app can dial, so tel links never load
                // inside the WebView.
                if (intent.resolveActivity(mapWebViewActivity.getPackageManager()) != null) {
                    mapWebViewActivity.startActivity(intent);
                }
                return true;
            }
            // A match on either maps prefix hands the whole link to an outside viewer. It also
            // returns true whether or not any app resolves the intent.
            if (mapWebViewActivity.isSameUrlPrefix(uri, mapsHomeUri) || mapWebViewActivity.isSameUrlPrefix(uri, googleMapsUri)) {
                String uriString = uri.toString();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uriString));
                if (intent.resolveActivity(mapWebViewActivity.getPackageManager()) != null) {
                    mapWebViewActivity.startActivity(intent);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the failed load and swaps in about:blank so the broken page is not left on screen. It
     * then shows a non-cancellable dialog built from string resources with an OK button;
     * confirming it finishes the activity through ErrorDialogFinishListener. A null webView goes
     * straight to the dialog.
     */
    public static final void showWebViewError(MapWebViewActivity mapWebViewActivity, WebView webView) {
        if (webView != null) {
            webView.stopLoading();
        }
        if (webView != null) {
            WebViewUtils.setup(webView);
            webView.loadUrl("about:blank");
        }
        WBCDialog.DialogBuilder builder = new WBCDialog.DialogBuilder();
        builder.params.showTitle = true;
        builder.params.titleText = null;
        builder.params.titleRes = R.string.connection_error;
        builder.params.messageText = null;
        builder.params.messageRes = R.string.check_your_connection;
        builder.params.positiveButtonText = null;
        builder.params.positiveButtonRes = R.string.btn_ok;
        builder.params.cancellable = false;
        builder.listener = new ErrorDialogFinishListener(mapWebViewActivity);
        WBCDialog dialog = WBCDialog.newInstance(builder);
        dialog.listener = builder.listener;
        DialogOptions dialogOptions = new DialogOptions();
        mapWebViewActivity.runOnUiThread(new DialogDisplayTask(mapWebViewActivity, "webview-error", dialogOptions, dialog));
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_map_webview;
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }
}
