/*
 * Base for WebView plugins that claim a url when it contains an appAction query naming the
 * subclass's action. Subclasses supply the action and the handling in doHandle; handleUrlInView is
 * sealed and defers to the parent. getFullAction adds the version, so DocUploadPlugin gives
 * "docupload/1.0".
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

/**
 * Plugin that handles urls carrying an {@code appAction=<action>} query.
 */
public abstract class AppActionPlugin extends AbstractWebViewPlugin {

    public AppActionPlugin(final Context context) {
        super(context);
    }

    @Override
    public final boolean handleUrlInView(WebView view, String urlString) {
        return super.handleUrlInView(view, urlString);
    }

    @Override
    public abstract boolean doHandle(WebView view, String urlString);

    @Override
    public boolean matchesUrl(final String urlString) {
        // Case-insensitive substring test, so the query can sit anywhere in the url.
        return (StringUtils.containsIgnoreCase(urlString, getAppActionQuery()));
    }

    protected abstract String getAction();

    public String getVersion() {
        return "1.0";
    }

    public final String getFullAction() {
        return String.format("%s/%s", getAction(), getVersion());
    }

    protected final String getAppActionQuery() {
        return String.format("appAction=%s", getAction());
    }

    @Override
    public String toString() {
        // Uses the last package segment, e.g. "With: (core) DocUploadPlugin using
        // [appAction=docupload]".
        final String[] packageSegments = this.getClass().getPackage().getName().split("\\.");
        return String.format("With: (%s) %s using [%s]", packageSegments[packageSegments.length - 1], this.getClass().getSimpleName(),
                getAppActionQuery());
    }
}
