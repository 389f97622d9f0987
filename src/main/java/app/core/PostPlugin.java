/*
 * For the "post" app action, reopens the url through the app's internal web-in-app link, flagged
 * with is_post_request=true, and always reports it handled.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import org.qualaro.bank.utils.AppInternalLinkage;

public final class PostPlugin extends AppActionPlugin {
    public PostPlugin(final Context context){
        super(context);
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        final StringBuilder sb = new StringBuilder();
        sb.append(AppInternalLinkage.Linkage.WEB_IN_APP.getLink());
        sb.append("?");
        sb.append("url");
        sb.append("=");
        // The url is escaped so that its own '?', '&' and '=' characters do not break the outer
        // link's url parameter.
        sb.append(AppInternalLinkage.CharEncoding.escape(url));
        sb.append("&");
        sb.append("is_post_request");
        sb.append("=");
        sb.append("true");

        Context context = view.getContext();

        AppInternalLinkage.openLink(context, sb.toString());

        // Return true as the url is handled by the appAction
        return true;
    }

    @Override
    public String getAction() {
        return "post";
    }

}
