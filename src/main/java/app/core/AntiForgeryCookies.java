/*
 * Keeps one shared instance that forwards every cookie operation to a CookieJar, which is looked
 * up from CommonsRegistry when first needed and then kept in a field. Name lookups read the jar's
 * cookies for a URI and pick matches. serialize builds a request cookie string and can replace the
 * value of token-prefixed cookies with a value from a registered Describable. The constructor is
 * private, so callers obtain the object through getInstance.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * AntiForgery cookies collection class used to send and receive cookies
 *
 */
public class AntiForgeryCookies extends SessionCookies {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static AntiForgeryCookies instance;
    private final String tokenName = "__RequestVerificationToken";
    private CookieManager cookieManager;
    private CookieJar cookieService;

    private AntiForgeryCookies() {
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    protected static AntiForgeryCookies getInstance() {
        if (instance == null) {
            synchronized (AntiForgeryCookies.class) {
                if (instance == null) {
                    instance = new AntiForgeryCookies();
                }
            }
        }
        return instance;
    }

    @Override
    public final CookieManager cookieManager() {
        // The manager is fetched from the jar once and cached, so later calls return it without
        // going back to the jar.
        if (cookieManager == null) {
            if (cookieService == null) {
                cookieService = CommonsRegistry.INSTANCE.lookup(CookieJar.class);
            }
            this.cookieManager = cookieService.getCookieManager();
        }
        return cookieManager;
    }


    @Override
    public final void clear() {
        if (cookieService == null) {
            cookieService = CommonsRegistry.INSTANCE.lookup(CookieJar.class);
        }
        cookieService.clear(false);
    }


    @Override
    public final void addCookie(Cookie c) {
        if (cookieService == null) {
            cookieService = CommonsRegistry.INSTANCE.lookup(CookieJar.class);
        }
        cookieService.add(c);
    }


    @Override
    public final void setCookies(Collection<Cookie> cookies) {
        if (cookieService == null) {
            cookieService = CommonsRegistry.INSTANCE.lookup(CookieJar.class);
        }
        cookieService.addAll(cookies);

    }


    @Override
    public final Collection<Cookie> getCookies(String URI) {
        if (cookieService == null) {
            cookieService = CommonsRegistry.INSTANCE.lookup(CookieJar.class);
        }
        return cookieService.getCookies(URI);
    }


    @Override
    public final Cookie parseCookie(String URI, String cookieName) {
        if (cookieService == null) {
            cookieService = CommonsRegistry.INSTANCE.lookup(CookieJar.class);
        }
        return findCookieByName(cookieService.getCookies(URI), cookieName);
    }


    /**
     * Returns the first cookie whose name equals the given name exactly, matching
     * case-sensitively, or null when none matches.
     */
    private static Cookie findCookieByName(Collection<Cookie> cookies, String name) {
        for (Cookie aCookie : cookies) {
            if (name.equals(aCookie.getName())) {
                return aCookie;
            }
        }
        return null;
    }


    @Override
    public final List<Cookie> parseCookies(String URI, List<String> cookieNames) {
        if (cookieService == null) {
            cookieService = CommonsRegistry.INSTANCE.lookup(CookieJar.class);
        }
        Collection<Cookie> cookies = cookieService.getCookies(URI);
        List<Cookie> results = new ArrayList<>();
        // Results follow the order of cookieNames. Names with no match are skipped, and a name
        // listed twice adds the same cookie twice.
        for (String cookieName : cookieNames) {
            Cookie aCookie = findCookieByName(cookies, cookieName);
            if (aCookie != null) {
                results.add(aCookie);
            }
        }
        return results;
    }


    @Override
    public final String serialize(Collection<Cookie> cookies) {
        // Returning early also keeps deleteCharAt(0) below from running on an empty buffer, where
        // it would throw.
        if (cookies.isEmpty()) {
            return "";
        } else {
            final StringBuffer s = new StringBuffer();
            for (Cookie aCookie : cookies) {
                // Replace the verification token value with the HMAC value when one is available.
                final String delimiter = "__RequestVerificationToken";

                // The name is trimmed before the prefix test, and a matching cookie passed in by
                // the caller is changed in place.
                if (aCookie.getName().trim().startsWith(delimiter)) {

                    final Describable describable = CommonsRegistry.INSTANCE.lookup(Describable.class);

                    if (describable != null) {

                        aCookie.getValue();

                        String hmacValueForRequestVerificationToken = describable.describe();

                        if (hmacValueForRequestVerificationToken != null) {

                            aCookie.setValue(hmacValueForRequestVerificationToken);

                        }

                    }
                }

                // Each cookie is prefixed with ';' and the first ';' is removed at the end: with
                // request strings A and B the buffer holds ";A;B" and the result is "A;B".
                s.append(';');
                s.append(aCookie.toRequestString());
            }
            return s.deleteCharAt(0).toString();
        }
    }
}
