/*
 * Handles the "exit" app action by passing the url to AppLinks.openInAppView.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

public final class ExitPlugin extends AppActionPlugin {

    public ExitPlugin(final Context context){
        super(context);
    }

    @Override
    public boolean matchesUrl(final String url) {
        // The containment test ignores case. Urls naming "exitNoPrompt", an action whose name also
        // begins with "exit", are excluded.
        return StringUtils.containsIgnoreCase(url, getAppActionQuery())
                && !StringUtils.containsIgnoreCase(url, "exitNoPrompt");
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        AppLinks.openInAppView(view.getContext(), url);
        return true;
    }

    @Override
    public String getAction() {
        return "exit";
    }
}
