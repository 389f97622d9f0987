/*
 * Base for WebView plugins that claim urls beginning with the subclass's prefix, compared in lower
 * case using the app's locale. Subclasses give the prefix, action and doHandle, and
 * getVersionedAction reports the action with the fixed version "1.0".
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Locale;

/**
 * Plugin that handles urls starting with a characteristic prefix.
 */
public abstract class VersionedPrefixPlugin extends AbstractWebViewPlugin {

    public VersionedPrefixPlugin(final Context context) {
        super(context);
    }

    @Override
    public final boolean handleUrlInView(WebView view, String urlString) {
        return super.handleUrlInView(view, urlString);
    }

    @Override
    public abstract boolean doHandle(WebView view, String urlString);

    @Override
    public final boolean matchesUrl(final String urlString) {

        // AppInfo is looked up once and cached in the shared static holder.
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }

        // Lower-casing with the app's locale keeps the comparison consistent with the configured
        // language.
        final Locale locale = AppInfoHolder.store.getLocale();

        final String lowercasePrefix = getPrefix().toLowerCase(locale);
        final String lowercaseUrl = urlString.toLowerCase(locale);
        return (lowercaseUrl.startsWith(lowercasePrefix));

    }

    public final String getVersionedAction() {

        // SharePlugin reports "share/1.0".
        return String.format("%s/%s", getAction(), "1.0");
    }

    protected abstract String getPrefix();

    protected abstract String getAction();

    @Override
    public String toString() {
        final String[] packageSegments = this.getClass().getPackage().getName().split("\\.");
        return String.format("With: (%s) %s using [%s]", packageSegments[packageSegments.length - 1], this.getClass().getSimpleName(),
                getPrefix());
    }
}
