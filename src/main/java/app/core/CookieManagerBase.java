package app.core;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A java.net CookieManager whose cookies are kept in the store its subclass names (the WebView's
 * for CookieManagerProxy): HTTP responses' Set-Cookie headers are written there, and requests
 * take their Cookie header from there. Cookies without a domain belong to the session's host.
 */
public abstract class CookieManagerBase extends CookieManager implements CookieStore2 {

    private final Session session;

    protected CookieManagerBase(CookiePolicy cookiePolicy, Session session) {
        super(null, cookiePolicy);
        this.session = session;
    }

    public abstract void clearCookies();

    public abstract String getCookie(String url);

    public abstract Collection<Cookie> parseCookies(String url);

    public abstract void clearCookiesWithSessionFlag(boolean sessionFlag);

    public abstract void setCookie(String url, String cookie);

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey()) || "Set-Cookie2".equalsIgnoreCase(header.getKey())) {
                for (String value : header.getValue()) {
                    setCookie(uri.toString(), value);
                }
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        String cookie = getCookie(uri.toString());
        if (cookie == null || cookie.isEmpty()) {
            return Collections.emptyMap();
        }
        return Collections.singletonMap("Cookie", Collections.singletonList(cookie));
    }

    /** Not persistent: only the session cookies are cleared; persistent: all of them. */
    @Override
    public void setPersistent(boolean persist) {
        clearCookiesWithSessionFlag(persist);
    }

    @Override
    public void addCookie(Cookie cookie) {
        String domain = cookie.getDomain();
        String url;
        if (domain != null && !domain.isEmpty()) {
            url = "https://" + (domain.startsWith(".") ? domain.substring(1) : domain);
        } else if (session != null && session.uri() != null) {
            url = session.uri().toString();
        } else {
            return;
        }
        setCookie(url, cookie.toResponseString());
    }

    @Override
    public Collection<Cookie> getCookies(String domain) {
        return parseCookies(domain);
    }

    @Override
    public void setCookies(Collection<Cookie> cookieCollection) {
        for (Cookie cookie : cookieCollection) {
            addCookie(cookie);
        }
    }
}
