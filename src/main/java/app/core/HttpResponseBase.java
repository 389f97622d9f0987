/*
 * Abstract response whose status, body and headers are package-private fields, filled by
 * same-package code and returned as stored; getStream and close are left to subclasses.
 */
package app.core;

import com.dorrifen.banking.commons.cookies.CookieMap;
import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.banking.commons.http.HttpStatus;

public abstract class HttpResponseBase implements HttpResponse {

    String body = "";
    /**
     * Null until assigned, so getStatus may return null.
     */
    HttpStatus status;
    HttpHeaders headers = new HttpHeaders();

    private CookieMap cookies = new CookieMap();

    public HttpResponseBase() {
        super();
    }

    @Override
    public final HttpStatus getStatus() {
        return status;
    }

    @Override
    public final String getHeader(String name) {
        return headers.getValue(name);
    }

    @Override
    public final HttpHeaders getHeaders() {
        return headers;
    }

    @Override
    public final String getBody() {
        return body;
    }

}
