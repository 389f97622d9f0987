/*
 * Handles the page's "appfinished" action. An intercepted page load whose URL contains the rate
 * marker opens the rating prompt, and any other intercepted load finishes the activity without a
 * rating. A direct action call starts the launch screen instead. Interception needs the web view
 * to sit in a BaseAppCompatActivity, and doHandle logs and swallows any failure to start the
 * launch screen.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.launch.ui.activity.LaunchActivity;

/**
 * The 'appFinished' pseudo-plugin.
 */
public final class AppFinishedPlugin extends AppActionPlugin {

    private static String TAG = "AppFinishedPlugin";

    public AppFinishedPlugin(final Context context) {
        super(context);
    }

    @Override
    public String getAction() {
        return "appfinished";
    }

    @Override
    public boolean interceptPageLoad(final WebView view, final String url) {
        // Both the URL and the marker are lowercased, so "AppFinished:RATE" and "appfinished:rate"
        // both match.
        final boolean showRatePrompt = url.toLowerCase(DeviceInfo.getLocale()).contains(RATE_MARKER);
        final Context context = view.getContext();
        // Only a BaseAppCompatActivity context is handled. Otherwise false is returned so the URL is not
        // treated as consumed.
        if (context instanceof BaseAppCompatActivity) {
            final BaseAppCompatActivity activity = (BaseAppCompatActivity) context;
            if (showRatePrompt) {
                RatePromptHelper.showRatePrompt(activity);
            } else {
                RatePromptHelper.finishWithRating(activity, false);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean doHandle(final WebView view, final String callbackId) {

        try {
            // The context is cast to Activity; if it is not one, the ClassCastException is caught
            // below like any other failure and the method still returns true.
            LaunchActivity.start((Activity) view.getContext());
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(TAG, e.getMessage());
        }

        return true;
    }

    private static final String RATE_MARKER = "appfinished:Rate".toLowerCase();

    @Override
    public String getVersion() {
        return "2.0";
    }
}
