/*
 * Carries a request's settings in public mutable fields that callers set after construction and
 * the HttpRequest getters read back; only the URI is private and fixed by the constructor. Some
 * getters map to differently named state: isSecure reports that headers is non-empty, isDebug that
 * cookies is non-empty, getUserAgent returns contentType, and getConnectTimeout returns timeout.
 */
package app.core;

import com.dorrifen.banking.commons.cookies.CookieMap;
import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.banking.commons.http.HttpRequest;

import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;

public abstract class HttpRequestBase implements HttpRequest {

    private URI uri = null;

    public CookieMap cookies = new CookieMap();
    public CookieStore cookieStore = null;
    public HttpHeaders headers = new HttpHeaders();
    /**
     * Zero until set; this is what getConnectTimeout returns.
     */
    public int timeout = 0;
    public int socketTimeout = 0;
    public int retryCount = 0;
    public String contentType = null;
    public RequestContext body = null;
    public boolean useCache;
    public boolean cookiesEnabled;
    public boolean followRedirects;
    public CookiePolicy cookiePolicy = null;


    public HttpRequestBase(URI url) {

        super();
        this.uri = url;
        // Replaces the cookie map and headers the field initializers just made with fresh empty
        // ones; each request owns its own pair either way.
        this.cookies = new CookieMap();
        this.headers = new HttpHeaders();
    }

    @Override
    public final URI getUrl() {
        return uri;
    }

    @Override
    public final boolean isSecure() {
        // Depends only on the header collection, not on the URI scheme: false while headers
        // reports empty.
        return !headers.isEmpty();
    }

    @Override
    public final int getRetryCount() {
        return retryCount;
    }

    @Override
    public final boolean isDebug() {
        return !cookies.isEmpty();
    }

    @Override
    public final boolean isCaching() {
        return useCache;
    }

    @Override
    public final boolean isFollowRedirects() {
        return followRedirects;
    }

    @Override
    public final int getSocketTimeout() {
        return socketTimeout;
    }

    @Override
    public final int getConnectTimeout() {
        return timeout;
    }

    @Override
    public final String getUserAgent() {
        return contentType;
    }

    @Override
    public final RequestContext getBody() {
        return body;
    }

    @Override
    public final HttpHeaders getHeaders() {
        return headers;
    }

    @Override
    public final boolean isRetainCookies() {
        return cookiesEnabled;
    }

    @Override
    public final CookieMap getCookies() {
        return cookies;
    }

    @Override
    public final CookiePolicy getCookiePolicy() {
        return cookiePolicy;
    }

    @Override
    public final CookieStore getCookieStore() {
        return cookieStore;
    }

}
