/*
 * Base for web view URL plugins: a subclass supplies matchesUrl to test a URL and doHandle to act
 * on it. handleUrlInView reports a match and logs each miss, and interceptResource calls doHandle
 * only after a match and returns its result. The page-load hooks here decline every URL unless a
 * subclass overrides them. Logging goes through a logger looked up from CommonsRegistry on first
 * use.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

public abstract class AbstractWebViewPlugin implements UrlActionHandler {
    private final static String tag = AbstractWebViewPlugin.class.getSimpleName();

    private Context context;

    public AbstractWebViewPlugin(Context context) {
        this.context = context;
    }

    @Override
    public boolean handleUrlInView(final WebView view, String url) {
        boolean result = false;

        if (null != url) {
            result = matchesUrl(url);
            if (!result) {
                // The logger is fetched once and kept in LoggerHolder, so later calls skip the
                // registry lookup.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(tag, String.format("NO-MATCH%nURL: %s%n%s", url, toString()));
            }
        }

        return result;
    }

    @Override
    public final boolean interceptResource(final WebView view, String url) {
        boolean result = false;

        // With handleUrlInView as written here, a null URL never matches, so doHandle is not
        // reached with null and the result stays false.
        if (result = handleUrlInView(view, url)) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, String.format("MATCH%nURL: %s%n%s", url, toString()));
            result = doHandle(view, url);
        }

        return result;
    }

    @Override
    public boolean interceptPageLoad(WebView view, String url) {
		return false;
	}

    @Override
    public boolean handleUrl(String url) {
        return false;
    }

    @Override
    public boolean handleUrlLoad(String url) {
        return false;
    }

    protected abstract boolean matchesUrl(String url);

    protected abstract boolean doHandle(final WebView view, String url);
}
