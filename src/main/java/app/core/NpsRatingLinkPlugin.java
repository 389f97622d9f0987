/*
 * Catches a url that ends with the configured URL_NPS_RATING value, then opens the in-app feedback
 * screen and closes the web preview. handleUrlLoad holds the suffix test, which doHandle repeats
 * before acting, while matchesUrl rejects every url. The ConfigStore is fetched from
 * CommonsRegistry on first use into the shared ConfigHolder.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.utils.AppInternalLinkage;

public final class NpsRatingLinkPlugin extends PrefixPlugin {

    public NpsRatingLinkPlugin(final Context context){
        super(context);
    }

    @Override
    public boolean handleUrlLoad(final String url) {
        if (url != null) {
            if (ConfigHolder.config == null) {
                ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            // This is a suffix match, so any scheme, host or path before the configured value is
            // accepted. A null url never matches.
            return url.endsWith(ConfigHolder.config.getString("URL_NPS_RATING"));
        }
        return false;
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        if (handleUrlLoad(url)) {
            final Context context = view.getContext();
            // The feedback link is opened from the same context before that activity finishes.
            AppInternalLinkage.openLink(context, AppInternalLinkage.Linkage.FEEDBACK.getLink());
            // Close web preview
            ActivityUtils.finishActivity(context);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getPrefix() {
        if (ConfigHolder.config == null) {
            ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        return ConfigHolder.config.getString("URL_NPS_RATING");
    }

    @Override
    public boolean matchesUrl(final String url) {
        return false;
    }

}
