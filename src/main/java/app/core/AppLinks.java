package app.core;

import android.content.Context;

import org.qualaro.bank.utils.AppInternalLinkage;

/**
 * The app link manager.
 */
public final class AppLinks {

    /**
     * Open the in-app browser.
     *
     * @param context The context that can be used for opening the browser.
     * @param url     The url to be opened.
     */
    public static void openWebPage(final Context context, final String url) {

        // Example result: <WEB_IN_APP
        // link>?url=<escaped>&screen_header=<escaped>&margin_top=false&hide_close_button=true&no_margin_webview=true&AppInternalLinkage_HandleForResult=0.
        // Options are joined with "&" because the base URL already opened the query with "?".
        final StringBuilder inAppUrl = buildWebPageUrl(url, null);

        // Set the display options and hide the close button.
        inAppUrl.append("&margin_top=false");
        inAppUrl.append("&hide_close_button=true");
        inAppUrl.append("&no_margin_webview=true");
        inAppUrl.append("&AppInternalLinkage_HandleForResult=0");

        // Open the in-app browser.
        AppInternalLinkage.openLink(context, inAppUrl.toString());
    }

    /**
     * Open the in-app web view.
     *
     * @param context The context that can be used for opening the browser.
     * @param url     The url for the in-app web view.
     */
    public static void openInAppView(final Context context, final String url) {

        // Build the in-app view path linkage.
        final String path = new StringBuilder()
                .append(AppInternalLinkage.Linkage.VIEW.getLink())
                .append("?uri=")
                .append(AppInternalLinkage.CharEncoding.escape(url))
                .toString();

        // Open the in-app view.
        AppInternalLinkage.openLink(context, path);
    }

    /**
     * Build the web page url with options.
     *
     * @param url          The web page url.
     * @param screenHeader The screen header.
     * @return The web page options.
     */
    public static StringBuilder buildWebPageUrl(final String url, final String screenHeader) {

        // A builder is returned so callers can append more "&" options. Only url and screen_header
        // are escaped; appended option values are not.
        final StringBuilder path = new StringBuilder()
                .append(AppInternalLinkage.Linkage.WEB_IN_APP.getLink())
                .append("?")
                .append("url=")
                .append(AppInternalLinkage.CharEncoding.escape(url))
                .append("&")
                .append("screen_header=")
                .append(AppInternalLinkage.CharEncoding.escape(screenHeader));

        return path;
    }
}
