package app.core;

import java.net.CookieManager;
import java.util.Collection;
import java.util.List;

/**
 * Declares method signatures for cookie store and parsing
 */
public abstract class SessionCookies {

    /**
     * Add a cookie to the cookie store.
     *
     * @param cookie Cookie to add
     */
    public abstract void addCookie(Cookie cookie);

    /**
     * Add the supplied cookies to the SessionCookies cookie store.
     *
     * @param newCookies The cookies.
     */
    public abstract void setCookies(Collection<Cookie> newCookies);

    /**
     * Return a <code>Collection</code> of cookies in the store for a given URI.
     *
     * @param uri URI to filter cookies with
     * @return Collection of cookies in the store conforming to the supplied
     * URI.
     */
    public abstract Collection<Cookie> getCookies(String uri);

    /**
     * Return a String of the Cookies delimited by ";"
     */
    public abstract String serialize(Collection<Cookie> cookies);

    /**
     * This method constructs a List of web compliant Cookie objects from a String containing the Cookie values.
     * If there are multiple cookies in the string the List will have more than one cookie.
     *
     * @param cookieString   the String containing a Cookie.
     * @param setCookieList: the List of cookies.
     * @return: the cookie List.
     */
    public abstract List<Cookie> parseCookies(String cookieString, List<String> setCookieList);

    /**
     * This method constructs a web compliant Cookie object from a Cookie String
     *
     * @param setCookie   the String containing a Cookie.
     * @param cookieValue the value of the Cookie e.g foo.
     * @return: the web compliant cookie object.
     */
    public abstract Cookie parseCookie(String setCookie, String cookieValue);

    /**
     * The cookie manager to use.
     *
     * @return the cookie manager
     */
    public abstract CookieManager cookieManager();

    /**
     * Clear the cookie collection.
     */
    public abstract void clear();

    /**
     * The cookie of the given name among those stored for the domain, or null.
     */
    public Cookie getCookie(String domain, String name) {
        for (Cookie cookie : getCookies(domain)) {
            if (name.equals(cookie.getName())) {
                return cookie;
            }
        }
        return null;
    }

}
