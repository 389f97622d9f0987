/*
 * For the "home" app action, finishes the activity behind the WebView and reports the url handled.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

public final class HomePlugin extends AppActionPlugin {
    public HomePlugin(final Context context){
        super(context);
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        ActivityUtils.finishActivity(view.getContext());
        return true;
    }

    @Override
    public boolean interceptPageLoad(final WebView view, final String url) {
        // An intercepted page load follows the same path, so it also finishes the activity.
        return doHandle(view, url);
    }

    @Override
    public String getAction() {
        return "home";
    }
}
