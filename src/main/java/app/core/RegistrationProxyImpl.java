/*
 * Sends logon registration and deregistration as form-encoded POSTs through one helper. The helper
 * resolves the endpoint, sets headers, timeouts and the active session, and executes the request.
 * A response with an OK status is returned wrapped as a body; any other status gives null, and
 * client errors become ProxyException.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.commons.http.HttpStatus;
import com.dorrifen.banking.services.proxy.ProxyException;

public final class RegistrationProxyImpl implements RegistrationProxy {

    public RegistrationProxyImpl() {
    }

    public final ResponseBody registerProxy(String type) throws ProxyException {
        // The caller's string is sent unchanged as the whole form body.
        return postForm("/services/mbappregister", type);
    }

    public final ResponseBody deregisterProxy(String token) throws ProxyException {
        // For token abc and device id d1 the body becomes
        // clientApiVersion=02.00&deviceID=d1&serviceName=simpleLogonReg&token=abc, with each value
        // appended as given.
        StringBuilder sb = new StringBuilder("clientApiVersion=02.00");
        sb.append("&deviceID=");
        // The AppInfo lookup is cached in AppInfoHolder on first use.
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        sb.append(AppInfoHolder.store.getDeviceId());
        sb.append("&serviceName=simpleLogonReg");
        sb.append("&token=");
        sb.append(token);
        return postForm("/services/mbappderegister", sb.toString());
    }

    private static HttpResponseBody postForm(String path, String form) throws ProxyException {
        UriResolver resolver = CommonsRegistry.INSTANCE.lookup(UriResolver.class);
        // Without a registered UriResolver, no request is attempted.
        if (resolver == null) {
            throw new ProxyException("UriResolver implementation could not be found.");
        }
        HttpRequest.Builder builder = new HttpRequest.Builder(resolver.resolve(path));
        builder.cookiesEnabled = true;
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        String platform = AppInfoHolder.store.getPlatform();
        // A null platform leaves the builder's default user agent in place.
        if (platform != null) {
            builder.userAgent = platform;
        }
        builder.method = HttpRequest.Builder.HttpRequestMethod.POST;
        builder.body = form;
        builder.contentType = "application/x-www-form-urlencoded";
        // Both timeouts are 60000 milliseconds, one minute each.
        builder.connectTimeout = 60000;
        builder.socketTimeout = 60000;
        builder.context = SessionManager.getActiveSession();
        HttpRequest request = builder.build();
        HttpExecutor executor = DefaultHttpClientFactory.create().createExecutor();
        try {
            HttpResponse httpResponse = executor.execute(request);
            // The response is closed before null is returned, since no body wrapper takes it over.
            if (!HttpStatus.OK.equals(httpResponse.getStatus())) {
                httpResponse.close();
                return null;
            }
            // On an OK status the response stays open inside the returned body.
            return new HttpResponseBody(httpResponse);
        } catch (HttpClientException e) {
            throw new ProxyException(e);
        }
    }
}
