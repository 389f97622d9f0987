/*
 * Proxy that resolves the broadcast URL and issues an authenticated GET. A null config, a config
 * with neither a name nor the enabled flag, or a name that is not a valid URI resolves to the
 * staging URL. An enabled config without a name resolves to production.
 */
package app.core;

import javax.inject.Inject;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

import java.net.URI;

/**
 * {@link ProxyBroadcastService} implementation that fetches the broadcast over HTTP.
 *
 */
public final class HttpBroadcastProxy implements ProxyBroadcastService {

    @Inject
    public HttpBroadcastProxy() {
    }

    @Override
    public ResponseBody fetch(BrandConfig config) throws ProxyException {
        URI broadcastUri = BroadcastUrlResolver.resolve(config);
        return sendRequest(broadcastUri);
    }

    private static ResponseBody sendRequest(final URI uri) throws ProxyException {

        final HttpExecutor executor = HttpClientFactory.getInstance().createExecutor();

        final HttpRequest.Builder builder = new HttpRequest.Builder(uri);
        // The request carries the active session as its context.
        builder.context = SessionManager.getActiveSession();
        builder.method = HttpRequest.Builder.HttpRequestMethod.GET;
        final HttpRequest request = builder.build();

        try {
            final HttpResponse response = executor.execute(request);
            return new HttpResponseBody(response);
        } catch (HttpClientException httpClientException) {
            // Client failures become ProxyException, which the repository logs rather than
            // propagating.
            throw new ProxyException(httpClientException);
        }
    }
}
