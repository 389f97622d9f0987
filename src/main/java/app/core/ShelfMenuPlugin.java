/*
 * For the "shelfMenu" app action, builds a web page url from the link with
 * AppLinks.buildWebPageUrl and opens it as an internal app link. The url is always reported
 * handled.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import org.qualaro.bank.utils.AppInternalLinkage;

public final class ShelfMenuPlugin extends AppActionPlugin {

    public ShelfMenuPlugin(final Context context){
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
        return "shelfMenu";
    }
}
