/*
 * Sends push registration, token update and alert history requests as JSON POSTs. Each public
 * method serialises its model with PushJsonUtils and hands the text to post. post resolves the
 * full URI through the registered UriResolver, builds a secure request with the platform as user
 * agent, and runs it on a newly created executor. An OK response is returned wrapped for the
 * caller to read; any other status closes the response and yields null.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.commons.http.HttpStatus;
import com.dorrifen.banking.pushnotification.services.model.AbstractPushUpdateTokenRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryRequest;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

/**
 * Client to Proximity for Push Notification.
 *
 */
public final class PushNotificationClient implements PushNotificationService {
    private final int connectTimeout = 60000;
    private final int readTimeout = 60000;
    private static final String REGISTER_URI_PATH = "/services/pushnotf/register";
    private static final String UPDATE_TOKEN_URI_PATH = "/services/pushnotf/updatetoken";
    private static final String HISTORY_URI_PATH = "/services/pushnotf/alerthistory";


    @Override
    public final ResponseBody register(PushRegistrationRequest model, RequestContext context)
            throws ProxyException {
        // toJson returns null for a null model or a failed serialisation, and post then throws
        // ProxyException.
        String json = PushJsonUtils.toJson(model);
        return post(REGISTER_URI_PATH, json, context);

    }

    @Override
    public final ResponseBody updateToken( AbstractPushUpdateTokenRequest model, RequestContext context)
            throws ProxyException {
        ResponseBody body = null;
        String json = PushJsonUtils.toJson(model);
        body = post(UPDATE_TOKEN_URI_PATH, json, context);
        return body;
    }

    @Override
    public final ResponseBody alertHistory(PushAlertHistoryRequest model, RequestContext context)
            throws ProxyException {
        String json = PushJsonUtils.toJson(model);
        return post(HISTORY_URI_PATH, json, context);
    }

    private static ResponseBody post(String uriPath, String postBody, RequestContext context)
            throws ProxyException {
        ResponseBody response;
        // Checked before any registry lookup or network call, so an empty body fails early.
        if (postBody == null || postBody.isEmpty()) {
            throw new ProxyException("postBody is null");
        }
        UriResolver uriResolver = CommonsRegistry.INSTANCE.lookup(UriResolver.class);

        if (uriResolver == null) {
            throw new ProxyException("UriResolver implementation could not be found.");
        }

        HttpRequest.Builder builder = new HttpRequest.Builder(uriResolver.resolve(uriPath));
        builder.secure = true;
        // App info is looked up once and cached in AppInfoHolder.store for later calls.
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        String platform = AppInfoHolder.store.getPlatform();
        // When the platform is null, no user agent is set and the builder keeps its own default.
        if (platform != null) {
            builder.userAgent = platform;
        }
        builder.method = HttpRequest.Builder.HttpRequestMethod.POST;
        builder.body = postBody;
        builder.contentType = "application/json";
        builder.context = context;
        // Both timeouts are set here to 60000.
        builder.connectTimeout = 60000;
        builder.socketTimeout = 60000;
        HttpRequest request = builder.build();

        HttpExecutor executor = DefaultHttpClientFactory.create().createExecutor();
        try {
            // Execute request
            HttpResponse httpResponse = executor.execute(request);
            // Only exactly OK counts as success; a 201 or 204 is closed here and returns null, so
            // callers must treat null as a failure.
            if (HttpStatus.OK.equals(httpResponse.getStatus())) {
                // The open response is handed to the caller through HttpResponseBody and is not
                // closed here.
                response = new HttpResponseBody(httpResponse);
            } else {
                httpResponse.close();
                response = null;
            }
        } catch (HttpClientException e) {
            // This also catches an HttpClientException thrown by close on the non-OK path.
            throw new ProxyException(e);
        }

        return response;
    }

}
