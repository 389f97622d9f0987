package app.core;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Plugin that reads the customer's first name from urls with the path {@code /userinfo}
 * and a {@code firstname} query parameter.
 */
public abstract class CustomerInfoPlugin extends VersionedPrefixPlugin {

    public CustomerInfoPlugin(final Context context) {
        super(context);
    }

    /**
     * Handles a customer info url.
     *
     * @param view
     *         Web view the url was loaded in.
     * @param urlString
     *         The url to load.
     *
     * @return True if the url carried a first name that was handled. Otherwise false.
     */
    @Override
    public final boolean doHandle(final WebView view, final String urlString) {

        boolean shouldIntercept = false;

        // Only the path is compared, not the host. For example,
        // "customerinfo:/userinfo?firstname=Ann" has the path "/userinfo" and matches, ignoring
        // case.
        Uri uri = Uri.parse(urlString);
        if (uri != null) {
            String host = uri.getPath();
            String userFirstName = uri.getQueryParameter("firstname");
            // A missing or empty first name returns false and onFirstName is not called.
            boolean validUser = StringUtils.equalsIgnoreCase("/userinfo", host)
                    && userFirstName != null && !userFirstName.isEmpty();
            if (validUser) {
                shouldIntercept = true;
                // Called synchronously, before true is returned.
                onFirstName(userFirstName);
            }
        }

        return shouldIntercept;
    }

    @Override
    public final String getPrefix() {
        return "customerinfo:";
    }

    @Override
    public final String getAction() {
        return "customerinfo";
    }

    /**
     * Process the given customer information.
     *
     * @param firstName
     *         The first name of the customer.
     */
    protected abstract void onFirstName(final String firstName);
}
