/*
 * Acts on a page load whose url equals the configured URL_NPS_RATING_LOGOUT value, ignoring case:
 * it opens the in-app feedback screen and then finishes the web preview. Only interceptPageLoad
 * does any work; doHandle and matchesUrl return false for every url. NpsRatingLogoutContainsPlugin
 * tests containment of the same key, while this plugin needs an exact match.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.utils.AppInternalLinkage;

public final class NpsRatingLogoutLinkPlugin extends PrefixPlugin {

    public NpsRatingLogoutLinkPlugin(final Context context){
        super(context);
    }

    @Override
    public boolean handleUrlLoad(final String url) {
        if (url != null) {
            if (ConfigHolder.config == null) {
                ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            return url.equalsIgnoreCase(ConfigHolder.config.getString("URL_NPS_RATING_LOGOUT"));
        }
        return false;
    }

    @Override
    public boolean interceptPageLoad(final WebView view, final String url) {
        if (handleUrlLoad(url)) {
            final Context context = view.getContext();
            // Feedback is opened before the activity finishes, using the same context.
            AppInternalLinkage.openLink(context, AppInternalLinkage.Linkage.FEEDBACK.getLink());
            // Close web preview
            ActivityUtils.finishActivity(context);
            return true;
        } else {
            // Any other url, and a null url, returns false.
            return false;
        }
    }

    @Override
    public String getPrefix() {
        if (ConfigHolder.config == null) {
            ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        return ConfigHolder.config.getString("URL_NPS_RATING_LOGOUT");
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        // Returns false for every url, because all the work is done in interceptPageLoad.
        return false;
    }

    @Override
    public boolean matchesUrl(final String url) {
        return false;
    }

}
