/*
 * For the "exitNoPrompt" app action, passes the url to AppLinks.openInAppView with the WebView's
 * context and reports it handled.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

public final class ExitNoPromptPlugin extends AppActionPlugin {
    public ExitNoPromptPlugin(final Context context) {
        super(context);
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        AppLinks.openInAppView(view.getContext(), url);
        return true;
    }

    @Override
    public String getAction() {
        return "exitNoPrompt";
    }
}
