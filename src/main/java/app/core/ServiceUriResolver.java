/*
 * Builds HTTPS request URIs whose host comes from a configuration store: the request's class
 * chooses a domain key (token proxy or push notification service), or the caller names a key
 * directly, and the endpoint is resolved against that base. Unknown request types raise
 * IllegalStateException.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.net.URI;

import org.qualaro.bank.token.service.TokenProxy;

public final class ServiceUriResolver extends UrlBuilder {

    private static URI buildBaseUri(final String urlKey) {
        URIBuilder nv = new URIBuilder("https");
        // The store is looked up from the registry on first use and cached in ConfigHolder for
        // later calls.
        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        nv.authority = ConfigHolder.store.getString(urlKey);
        return nv.build();
    }

    @Override
    public final URI buildRequestUrl(final RequestModel requestMarker, final String endpoint) {
        Class<TokenProxy> tokenProxyClass =TokenProxy.class;
        URI baseUri;
        // isAssignableFrom also matches subclasses and implementations, so any TokenProxy type
        // uses the integration domain.
        if (tokenProxyClass.isAssignableFrom(requestMarker.getClass()))
            baseUri = buildBaseUri("kDorrifenIntegrationDomain");
        else if (PushNotificationService.class.isAssignableFrom(requestMarker.getClass())) {
        	baseUri = buildBaseUri("kCompassServiceDomain");
		} else {
			baseUri = null;
		}
        if (baseUri == null) {
            throw new IllegalStateException("No base URI registered for proxy: " + requestMarker);
        }
        return baseUri.resolve(endpoint);
    }

    @Override
    public final URI buildUrl(final String urlKey, final String endpoint) {
        URI baseUri = buildBaseUri(urlKey);
        if (baseUri == null) {
            throw new IllegalStateException("No base URI registered for key: " + urlKey);
        }
        return baseUri.resolve(endpoint);
    }
}
