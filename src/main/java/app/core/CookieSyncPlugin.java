/*
 * Copies the session's "PMData2" cookie for each loaded url into the shared CookieHolder. Each of
 * the three url hooks posts a CookieSyncTask and returns false, so this plugin never consumes a
 * url and loading continues. doHandle and matchesUrl also return false. When a task runs, it reads
 * the active session's cookies for the url, keeps those named exactly "PMData2", and stores at
 * most one under the plugin's key.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;
import com.dorrifen.banking.preferences.Keys;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * WebView plugin that keeps the "PMData2" cookie of loaded urls in the {@link CookieHolder}.
 * Every load posts a sync; the plugin itself never handles or matches a url.
 */
public class CookieSyncPlugin extends AbstractWebViewPlugin {

    /**
     * Key passed to CookieHolder.add when a new cookie value is stored.
     */
    Key cookieKey;

    CookieHolder cookieStore;

    public CookieSyncPlugin(final Context context, final Key cookieKey) {
        super(context);
        Keys defaultKey = Keys.PREF_COOKIES;
        this.cookieKey = cookieKey;
        // Looked up once here and shared by every task this plugin posts.
        cookieStore = CommonsRegistry.INSTANCE.lookup(CookieHolder.class);
    }

    /**
     * Exact, case-sensitive name match; returns an empty list if none match.
     */
    private static Collection<Cookie> filterByName(final Collection<? extends Cookie> cookies, final String name) {
        final List<Cookie> managedCookies = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (name.equals(cookie.getName())) {
                managedCookies.add(cookie);
            }
        }
        return managedCookies;
    }

    private static String formatCookie(final Cookie cookie) {
        return new StringBuilder().append(cookie.getName()).append("=").append(cookie.getValue()).toString();
    }

    // returns the first ';'-separated part that contains the name, or an empty string
    private static String findPart(final String name, final String cookies) {
        // Substring test per part: for "a=1;PMData2=x" it returns "PMData2=x".
        for (String part : cookies.split(";")) {
            if (part.contains(name)) {
                return part;
            }
        }
        return "";
    }

    @Override
    public final boolean handleUrlLoad(final String urlString) {
        // The no-argument Handler binds to the calling thread's Looper, so the sync runs later on
        // that same thread and the thread must have a Looper.
        new Handler().post(new CookieSyncTask(this, urlString));
        return false;
    }

    @Override
    public final boolean handleUrl(final String urlString) {
        new Handler().post(new CookieSyncTask(this, urlString));
        return false;
    }

    @Override
    public final boolean handleUrlInView(final WebView view, final String urlString) {
        new Handler().post(new CookieSyncTask(this, urlString));
        return false;
    }

    @Override
    public final boolean doHandle(final WebView view, final String urlString) {
        return false;
    }

    @Override
    public final boolean matchesUrl(final String urlString) {
        return false;
    }

    private static final class CookieSyncTask implements Runnable {

        private CookieSyncPlugin plugin;

        private String url;

        CookieSyncTask(final CookieSyncPlugin plugin, final String url) {
            this.plugin = plugin;
            this.url = url;
        }

        @Override
        public void run() {
            synchronized (this) {
                // With a stored "PMData2=abc" and a session cookie PMData2=abc, the held value
                // matches, so nothing is added.
                for (Cookie cookie : filterByName(SessionManager.getActiveSession().cookies().getCookies(url), "PMData2")) {
                    String formattedCookie = formatCookie(cookie);

                    // store the first cookie that is neither held nor equal to the stored "PMData2" part
                    if (!plugin.cookieStore.contains(formattedCookie)
                            && !formattedCookie.equalsIgnoreCase(findPart("PMData2", plugin.cookieStore.getValue()))) {
                        plugin.cookieStore.add(plugin.cookieKey, formatCookie(cookie));
                        // Stops after the first store, so one run adds at most one cookie.
                        break;
                    }
                }
            }
        }
    }
}
