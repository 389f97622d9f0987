/*
 * Cookie storage operations that the delegate of CookieManagerAdapter provides alongside its
 * CookieManager behavior.
 */
package app.core;

import java.util.Collection;

// CHECKSTYLE:OFF
public interface CookieStore2 {

    void setPersistent(boolean persist);
    void addCookie(Cookie cookie);
    Collection<Cookie> getCookies(String domain);
    void setCookies(Collection<Cookie> cookieCollection);

}
// CHECKSTYLE:ON
