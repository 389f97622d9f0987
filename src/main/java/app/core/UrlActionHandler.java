/*
 * Contract for components that intercept WebView resource and page loads and handle urls, with or
 * without a view.
 */
package app.core;

import android.webkit.WebView;

public interface UrlActionHandler extends Component {

    boolean interceptResource(final WebView view, final String urlString);

    boolean interceptPageLoad(final WebView view, final String urlString);

    boolean handleUrl(final String urlString);

    boolean handleUrlInView(final WebView view, final String urlString);

    boolean handleUrlLoad(final String urlString);
}
