/*
 * Builds and sends the status-report POST for LiveChatStatusReportingRequest data and wraps the
 * HTTP response in an HttpResponseBody for the repository to parse. sendStatusReport resolves the
 * URL through the registry's UrlBuilder, attaches the session context, serializes the request to
 * JSON and passes the built request to performRequest. Any other request type yields null instead
 * of an exception. HTTP client failures surface as ProxyException.
 */
package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportRequest;
import com.dorrifen.banking.android.chat.livechat.compass.model.LiveChatStatusReportingRequest;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

public final class StatusReportingRequestHandler implements StatusReportProxy {

    static {
        new StaticInitMarker((byte) 0);
    }

    @Override
    public final HttpResponseBody sendStatusReport(ChatStatusReportRequest data) throws ProxyException {
        // Returning null rather than throwing leaves the caller to deal with a missing body;
        // LiveChatStatusReportingRepoImpl turns it into its error response.
        if (!(data instanceof LiveChatStatusReportingRequest)) {
            return null;
        }
        UrlBuilder urlBuilder = CommonsRegistry.INSTANCE.lookup(UrlBuilder.class);
        HttpRequest.Builder requestBuilder = new HttpRequest.Builder(urlBuilder.buildUrl("kCompassServiceDomain", "/services/evdeDexEvent"));
        requestBuilder.context = SessionManager.getSession(ReportingErrorModel.class);
        requestBuilder.secure = true;
        // The request body is the JSON form of the whole request object, sent with a UTF-8 JSON
        // content type.
        String c = LoggingJsonUtil.toJson(data);
        requestBuilder.method = HttpRequest.Builder.HttpRequestMethod.POST;
        requestBuilder.body = c;
        requestBuilder.contentType = "application/json;charset=utf-8";
        com.dorrifen.banking.commons.http.HttpRequest request = requestBuilder.build();
        DebugLog.checkValueNotNull(request, "");
        return performRequest(request);
    }

    private static HttpResponseBody performRequest(HttpRequest request) throws com.dorrifen.banking.services.proxy.ProxyException {
        // An executor is obtained from the client factory on every call.
        HttpExecutor executor = HttpClientFactory.getInstance().createExecutor();
        HttpResponse response;
        try {
            response = executor.execute(request);
        } catch (HttpClientException e) {
            // Only HttpClientException is wrapped, with the original kept as the cause.
            throw new ProxyException((Throwable) e);
        }
        // The body wrapper is returned unopened; the repository opens its stream and closes it
        // afterwards.
        return new HttpResponseBody(response);
    }

    public static final class StaticInitMarker {
        private StaticInitMarker() {
        }

        public StaticInitMarker(byte marker) {
            this();
        }
    }

}
