package app.core;

import com.dorrifen.banking.commons.http.HttpHeaders;

import java.net.URI;

/**
 * Context object that provides the various cookies needed for a request.
 */
public interface RequestContext {

    /**
     * Supplies the target URI, cookies, security flag and headers for one request.
     */
    URI uri();

    SessionCookies cookies();

    boolean isSecure();

    HttpHeaders headers();
}
