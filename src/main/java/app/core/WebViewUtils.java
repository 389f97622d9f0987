package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * The monitoring agent's instrumentation points, as the app's code calls them: each click wrapper
 * sets the listener it is handed, each connection hook brackets a step of an HTTP call, and each
 * WebView hook marks a page load. The agent here (EumAgent) reports nothing over the network, so
 * the hooks add nothing to the step they bracket.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    public static void setClickListener(final View view, final View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnClickListener(final View view, final View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setDebouncedClickListener(final View view, final View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnDebouncedClickListener(final View view, final View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setDebouncedClick(final View view, final View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void attachClickListener(final View view, final View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void attachListener(final View view, final View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnItemClickListener(final AdapterView<?> view, final AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    /** Opens the URL in the activity that handles it. */
    public static void openUrl(final Context context, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // HTTP hooks: before a step, after it, and on its failure.

    public static void beforeRequest(final URLConnection connection) {
    }

    public static void beforeCall(final URLConnection connection) {
    }

    public static void afterRequest(final URLConnection connection) {
    }

    public static void afterResponse(final URLConnection connection) {
    }

    public static void requestFailed(final URLConnection connection, final IOException e) {
    }

    public static void onError(final URLConnection connection, final IOException e) {
    }

    public static InputStream getInputStream(final URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static InputStream openInputStream(final URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    // WebView hooks: a load, a post, a script or a finished page.

    public static void setup(final WebView webView) {
    }

    public static void configure(final WebView webView) {
    }

    public static void prepare(final WebView webView) {
    }

    public static void prepareForLoad(final WebView webView) {
    }

    public static void prepareForPost(final WebView webView) {
    }

    public static void prepareForScript(final WebView webView) {
    }

    public static void beforeLoadUrl(final WebView webView) {
    }

    public static void onLoadUrl(final WebView webView) {
    }

    public static void onPostUrl(final WebView webView) {
    }

    public static void onPageLoaded(final WebView webView) {
    }

    public static void onPageFinished(final WebView webView) {
    }

    public static void handlePageFinished(final WebView webView) {
    }

    public static void reset(final WebView webView) {
    }
}
