/*
 * Treats a url equal to the configured URL_NPS_LOGOUT value, ignoring case, as a logout. doHandle
 * logs each step, clears the WebView's back history, and relaunches LogoutActivity when the host
 * is a WebPreview. For any other context it only logs and clears. The logger and the config are
 * fetched from CommonsRegistry on first use into shared holders.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.logout.ui.activity.LogoutActivity;
import org.qualaro.bank.ui.activity.WebPreview;

public final class NpsRatingLogoutPlugin extends PrefixPlugin {

    public NpsRatingLogoutPlugin(final Context context){
        super(context);
    }

    @Override
    public boolean matchesUrl(final String url) {
        if (ConfigHolder.config == null) {
            ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        return url.equalsIgnoreCase(ConfigHolder.config.getString("URL_NPS_LOGOUT"));
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        // Each log call re-checks the holder. The first check performs the lookup, and later
        // checks find the holder already set.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "should override url, logout");
        // Clearing the back list means the WebView has no earlier pages left to go back to.
        view.clearHistory();
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "should override url, clear history");
        final Context context = view.getContext();
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "Current context is: " + context);
        if (context instanceof WebPreview) {
            LogoutActivity.relaunch((WebPreview) context);
        }
        // Returns true even when no logout activity was started.
        return true;
    }

    @Override
    public String getPrefix() {
        if (ConfigHolder.config == null) {
            ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        return ConfigHolder.config.getString("URL_NPS_LOGOUT");
    }

    private static final String TAG = NpsRatingLogoutPlugin.class.getSimpleName();
}
