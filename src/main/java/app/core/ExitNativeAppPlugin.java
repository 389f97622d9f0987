/*
 * Passes any url matching the "exitNativeApp=1" prefix to AppLinks.openInAppView with the
 * WebView's context, and always reports it handled.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

public final class ExitNativeAppPlugin extends PrefixPlugin {

    public ExitNativeAppPlugin(final Context context) {
        super(context);
    }

    @Override
    public String getPrefix() {
        return "exitNativeApp=1";
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        final Context context = view.getContext();
        AppLinks.openInAppView(context, url);
        return true;
    }
}
