/*
 * Recognises any url that contains the configured URL_NPS_RATING_LOGOUT value and closes the web
 * preview two seconds later. handleUrlLoad holds the containment test, doHandle reuses it, and
 * matchesUrl rejects every url. The config is fetched into ConfigHolder on first use.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

public final class NpsRatingLogoutContainsPlugin extends PrefixPlugin {
    public NpsRatingLogoutContainsPlugin(final Context context){
        super(context);
    }

    @Override
    public boolean handleUrlLoad(final String url) {
        if (url != null) {
            if (ConfigHolder.config == null) {
                ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            return url.contains(ConfigHolder.config.getString("URL_NPS_RATING_LOGOUT"));
        }
        // A null url never matches.
        return false;
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        if (handleUrlLoad(url)) {
            // Close web preview
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.finishActivity(view.getContext());
                }
            }, 2000L);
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
        return ConfigHolder.config.getString("URL_NPS_RATING_LOGOUT");
    }

    @Override
    public boolean matchesUrl(final String url) {
        return false;
    }

}
