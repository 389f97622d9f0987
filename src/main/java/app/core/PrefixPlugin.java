/*
 * Base for WebView plugins that claim any url containing the subclass's prefix, in any case,
 * anywhere in the url. Subclasses supply the prefix and doHandle; handleUrlInView is sealed and
 * defers to the parent.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

/**
 * Plugin that handles urls containing a characteristic prefix.
 */
public abstract class PrefixPlugin extends AbstractWebViewPlugin {

    public PrefixPlugin(final Context context) {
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
        // Unlike VersionedPrefixPlugin, there is no start-of-url requirement: "x?go=Share:"
        // matches prefix "share:".
        return (StringUtils.containsIgnoreCase(urlString, getPrefix()));
    }

    protected abstract String getPrefix();

    @Override
    public String toString() {

        final String[] packageSegments = this.getClass().getPackage().getName().split("\\.");
        return String.format("With: (%s) %s using [%s]", packageSegments[packageSegments.length - 1], this.getClass().getSimpleName(),
                getPrefix());
    }
}
