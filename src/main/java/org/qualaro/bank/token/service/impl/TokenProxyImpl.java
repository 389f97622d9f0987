/*
 * Sends the token calls to the backend as JSON POST requests and returns the unread response body.
 * Each public method looks up the shared UrlBuilder, builds the URI, assembles the JSON body by
 * string concatenation of escaped values, and sets up an HttpRequest with the session's
 * ReportingErrorModel and reporting on. It then hands the request to connect, which runs it on a
 * new executor and turns transport failures into ProxyException.
 */
package org.qualaro.bank.token.service.impl;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

import java.net.URI;

import app.core.BaseApplication;
import app.core.HttpClientFactory;
import app.core.HttpExecutor;
import app.core.HttpResponseBody;
import app.core.HttpResponse;
import app.core.ReportingErrorModel;
import app.core.SessionManager;
import app.core.UrlBuilder;

import org.bom.bank.R;
import org.qualaro.bank.token.service.TokenProxy;

/**
 * The implementation of the {@link TokenProxy}.
 * This makes an http call to the back end and returns the JSON response,
 * which the repository then parses into a response object.
 */
public class TokenProxyImpl implements TokenProxy {

    @Override
    public HttpResponseBody requestToken(String deviceId, String sessionId)
            throws ProxyException {

        UrlBuilder urlBuilder = CommonsRegistry.INSTANCE.lookup(UrlBuilder.class);
        // This URL comes from a named service domain key plus a fixed path, whereas verifyToken
        // builds its URL from this proxy and a brand-specific path.
        URI requestUri = urlBuilder.buildUrl("kCompassServiceDomain", "/services/gettoken");
        // Values pass through escapeJson so a quote or backslash inside an id cannot end the JSON
        // string early; a null id is written as the text null inside the quotes by string
        // concatenation.
        String bodyContent = "{\"clientApiVersion\":\"01.00\"," +
                "\"deviceID\":\"" + escapeJson(deviceId) + "\"," +
                "\"sessionID\":\"" + escapeJson(sessionId) + "\"}";

        HttpRequest.Builder requestBuilder = new HttpRequest.Builder(requestUri);

        requestBuilder.context = SessionManager.getSession(ReportingErrorModel.class);
        requestBuilder.reportingEnabled = true;

        requestBuilder.method = HttpRequest.Builder.HttpRequestMethod.POST;
        requestBuilder.body = bodyContent;
        requestBuilder.contentType = "application/json";

        HttpRequest request = requestBuilder.build();

        return connect(request);
    }

    @Override
    public HttpResponseBody verifyToken(String deviceId, String token)
            throws ProxyException {

        UrlBuilder urlBuilder = CommonsRegistry.INSTANCE.lookup(UrlBuilder.class);

        // The lowercased brand name string resource becomes the first path segment of the verify
        // URL.
        String brand = BaseApplication.getInstance().getApplicationContext().getString(R.string.BRAND_NAME_4_LETTER).toLowerCase();

        URI requestUri = urlBuilder.buildRequestUrl(this, "/" + brand + "/services/verifytoken");
        String bodyContent = "{\"clientApiVersion\":\"01.00\"," +
                "\"appName\":\"Carbon\"," +
                "\"deviceID\":\"" + escapeJson(deviceId) + "\"," +
                "\"token\":\"" + escapeJson(token) + "\"}";

        HttpRequest.Builder requestBuilder = new HttpRequest.Builder(requestUri);

        requestBuilder.context = SessionManager.getSession(ReportingErrorModel.class);
        requestBuilder.reportingEnabled = true;

        requestBuilder.method = HttpRequest.Builder.HttpRequestMethod.POST;
        requestBuilder.body = bodyContent;
        requestBuilder.contentType = "application/json";

        HttpRequest request = requestBuilder.build();

        return connect(request);
    }

    /**
     * Escapes backslashes and quotes so a value can be placed inside a JSON string.
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled first: for a"b this gives a\"b, but escaping quotes first
        // would give a\"b and then a\\"b, which ends the JSON string at the quote.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static HttpResponseBody connect(HttpRequest request) throws ProxyException {
        HttpResponse response = null;
        HttpExecutor connection = HttpClientFactory.getInstance().createExecutor();
        try {
            response = connection.execute(request);
        } catch (HttpClientException ex) {
            throw new ProxyException(ex);
        }
        // The repository closes the body once it has read it.
        return new HttpResponseBody(response);
    }
}
