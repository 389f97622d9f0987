package app.core;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Collections;
import java.util.List;

/**
 * Provides an implementation of a {@link WebViewClient} which executes {@link UrlActionHandler} plugins for events supplied by the Android OS.
 */
public class PluggableWebViewClient extends WebViewClient {
    private static final String tag = PluggableWebViewClient.class.getSimpleName();

    /** Plugins (handlers that intercept events) that can be executed on actions */
    private List<UrlActionHandler> plugins = null;

    /**
     * Called before a URL is loaded into the {@link WebView}
     *
     * @param view
     *  - WebView that is loading the URL.
     * @param url
     *  -  The URL for a request to be loaded.
     *
     * @return the result of the first plugin that handles the url, otherwise <em>false</em>.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(tag, "shouldOverrideUrlLoading: " + url);
        // False lets the WebView load the URL itself; a null view or url always returns false.
        boolean result = false;

        if (null != view) {
            if (null != url) {
                // The first plugin whose handleUrlInView matches decides, and later plugins are
                // not consulted. For AbstractWebViewPlugin, interceptResource runs the match again
                // before doHandle.
                for (UrlActionHandler plugin : getPlugins()) {
                    if (plugin.handleUrlInView(view, url)) {
                        result = plugin.interceptResource(view, url);
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Called by the system when a page starts loading.
     *
     * @param view
     *  - WebView that is loading the URL.
     * @param url
     *  -  The URL for a request to be loaded.
     * @param favicon
     *  - Bitmap for the page
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(tag, "onPageStarted: " + url);

        if (null != view) {
            if (null != url) {
                // Every plugin is told of the start. Return values are ignored, and no plugin
                // stops the loop.
                for (UrlActionHandler plugin : getPlugins()) {
                    plugin.handleUrl(url);
                }
            }
        }
    }

    /**
     * Called by the system when a page finishes loading.
     *
     * @param view
     *  - WebView that is loading the URL.
     * @param url
     *  -  The URL for a request to be loaded.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // Called first, whether or not view or url is null.
        WebViewUtils.onPageFinished(view);

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(tag, "onPageFinished: " + url);
        if (null != view) {
            if (null != url) {
                for (UrlActionHandler plugin : getPlugins()) {
                    // Only the first plugin whose handleUrlLoad returns true gets
                    // interceptPageLoad, and its result is discarded.
                    if (plugin.handleUrlLoad(url)) {
						plugin.interceptPageLoad(view, url);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called by the system when a page fails to load.
     *
     * @param view
     *  - WebView that is loading the URL.
     * @param errorCode
     *  - code associated with the error
     * @param description
     *  - description of the error
     * @param failingUrl
     *  -  the URL that failed to load
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(tag, "onReceivedError: " + failingUrl + ":" + description);

        if (null != view) {
            for (UrlActionHandler plugin : getPlugins()) {
            }
        }
    }

    /**
     * Called by the system when there is an SSL error.
     *
     * @param view
     *  - WebView that is loading the URL.
     * @param handler
     *  - the handler for the error
     * @param error
     *  -  the SSLError associated with the error
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		if (LoggerHolder.logger == null) {
			LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
		}
		LoggerHolder.logger.info(tag, "onReceivedSslError: " + error.toString());

        if (null != view) {
            if (null != handler) {

                for (UrlActionHandler plugin : getPlugins()) {
                }
                handler.cancel();
            }
        }
    }

    /**
     * Looks plugins up once from the ModuleRegistry and caches them. A failed or empty lookup
     * caches an empty list, so the lookup is not retried.
     */
    private List<UrlActionHandler> getPlugins() {
        if (null == plugins) {
            try {
                ModuleRegistry registry = CommonsRegistry.INSTANCE.lookup(ModuleRegistry.class);
                if (null != registry) {
                    plugins = registry.findComponents(UrlActionHandler.class);
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(tag, e);
            }

            // Guarantees a non-null list, so callers can loop without null checks.
            plugins = (null == plugins) ? Collections.<UrlActionHandler>emptyList() : plugins;
        }

        return plugins;
    }
}
