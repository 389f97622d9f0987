/*
 * Turns a relative URL into an absolute one using the scheme and host of a base URL.
 */
package app.core;

public final class UrlUtils {

    public static String resolveUrl(final String baseUrl, final String url) {
        if (baseUrl == null) return url;
        if (!url.startsWith("http")) {
            String resultURL = "";

            if (baseUrl.indexOf("/", "https://".length()) >= 0) { // resolve url to absolute base
                resultURL += baseUrl.substring(0, baseUrl.indexOf("/", "https://".length()));
            } else {
                resultURL += baseUrl;
            }
            if (!url.startsWith("/")) {
                resultURL += "/";
            }
            resultURL += url;
            return resultURL;
        }
        return url;
    }
}
