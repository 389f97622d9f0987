/*
 * Turns a URI builder into an executed HTTP request and returns the response as a closeable body.
 * execute normalizes and checks the builder, then open sends the request through an executor from
 * the shared factory, with the session as context when given. A bad URI, a transport error, a
 * non-OK status or an empty body all surface as ProxyException.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.commons.http.HttpStatus;
import com.dorrifen.banking.services.proxy.ProxyException;

import java.net.URI;
import java.net.URISyntaxException;

public final class HttpProxyHelper {

    private static final String TAG = "ProxyHelper";

    public static ResponseBody execute(URIBuilder builder, Session session) throws ProxyException {

        try {
            builder.normalize();
            // Validates the URI components; the constructed URI itself is not used.
            new URI(builder.scheme, builder.authority, builder.path, builder.query, builder.fragment);
        } catch (URISyntaxException e) {
            throw new ProxyException(e);
        }

        return open(builder.build(), session);
    }

    private static ResponseBody open(URI url, Session session) throws ProxyException {

        HttpResponse httpResponse;
        HttpExecutor executor = HttpClientFactory.getInstance().createExecutor();
        try {
            HttpRequest.Builder httpRequestBuilder = new HttpRequest.Builder(url);
            if (session != null) {
                httpRequestBuilder.context = session;
            }
            httpResponse = executor.execute(httpRequestBuilder.build());
        } catch (Exception e) {
            // The logger is fetched from the registry on the first failure and cached in the
            // shared holder for later calls.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, "HttpClient.connect error", e);
            throw new ProxyException(e);
        }

        HttpStatus status = httpResponse.getStatus();
        // A temporary redirect is not followed; its location header goes into the exception
        // message.
        if (status != HttpStatus.OK) {
            if (status == HttpStatus.MOVED_TEMPORARILY) {
                String location = httpResponse.getHeader("location");
                throw new ProxyException("Unexpected redirect to: " + location);
            } else {
                throw new ProxyException("Invalid http-status in response: " + status);
            }
        }
        // Only a body equal to the empty string is rejected here; a null body does not match and
        // passes on.
        if ("".equals(httpResponse.getBody())) {
            throw new ProxyException("Invalid content-type in response: " + httpResponse.getBody());
        }

        return new HttpResponseBody(httpResponse);
    }
}
