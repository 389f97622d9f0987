/*
 * Deprecated handler for the "overlay" app action. It wraps the url with AppLinks.buildWebPageUrl,
 * passing null as the second argument, opens the result as an internal app link, and always
 * reports the url handled.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import org.qualaro.bank.utils.AppInternalLinkage;

@Deprecated
public final class OverlayPlugin extends AppActionPlugin {
    public OverlayPlugin(final Context context){
        super(context);
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        final Context context = view.getContext();
        AppInternalLinkage.openLink(context, AppLinks.buildWebPageUrl(url, null).toString());
        return true;
    }

    @Override
    public String getAction() {
        return "overlay";
    }
}
