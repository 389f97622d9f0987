/*
 * Sends Quick Balance requests as HTTP POSTs. Each public method picks a service path and a body,
 * and the shared post helper resolves the URI, builds the request with the platform user agent and
 * the active session, and executes it. Registration is sent as JSON produced by QBUtil; each of
 * the other five operations sends the request's form-encoded post body. A 200 response comes back
 * wrapped as a ResponseBody that stays open for the caller, any other status comes back as null,
 * and HTTP client errors become ProxyException.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.commons.http.HttpStatus;
import com.dorrifen.banking.sbg.quickbalance.model.QBDeregisterRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetActivitiesRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBGetBalanceRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBRegisterRequest;
import com.dorrifen.banking.sbg.quickbalance.model.QBRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

public final class QuickBalanceProxyImpl implements QuickBalanceProxy {

    /**
     * Fixed in the constructor and passed by each operation to post, which sets it on the request
     * as the content type.
     */
    private final String formContentType;
    private final String jsonContentType;
    private final int readTimeoutMs;
    private final int connectTimeoutMs;

    public QuickBalanceProxyImpl() {
        this.formContentType = "application/x-www-form-urlencoded";
        this.jsonContentType = "application/json";
        this.readTimeoutMs = 60000;
        this.connectTimeoutMs = 60000;
    }

    @Override
    public final ResponseBody register(final QBRegisterRequest _requestObj) throws ProxyException {
        // If the request is null or Jackson cannot serialize it, toJson yields null and post
        // throws ProxyException before any network work.
        final String value = QBUtil.toJson(_requestObj);
        return post("/services/register", this.jsonContentType, value);
    }

    @Override
    public final ResponseBody logoff(final QBRequest _requestObj) throws ProxyException {
        return post("/services/logoff", this.formContentType, _requestObj.getPostBody());
    }

    @Override
    public final ResponseBody getBalance(final QBGetBalanceRequest _requestObj) throws ProxyException {
        return post("/services/getbalance", this.formContentType, _requestObj.getPostBody());
    }

    @Override
    public final ResponseBody getAccounts(final QBRequest _requestObj) throws ProxyException {
        return post("/services/getaccounts", this.formContentType, _requestObj.getPostBody());
    }

    @Override
    public final ResponseBody deregister(final QBDeregisterRequest _requestObj) throws ProxyException {
        return post("/services/deregister", this.formContentType, _requestObj.getPostBody());
    }

    @Override
    public final ResponseBody getActivities(final QBGetActivitiesRequest _requestObj) throws ProxyException {
        return post("/services/getactivities", this.formContentType, _requestObj.getPostBody());
    }

    private static ResponseBody post(final String path, final String contentType, final String postBody) throws ProxyException {
        // Empty and null bodies are rejected alike, before the resolver lookup, so no request is
        // built for them.
        if (postBody == null || postBody.isEmpty()) {
            throw new ProxyException("postBody is null");
        }
        UriResolver ur = CommonsRegistry.INSTANCE.lookup(UriResolver.class);
        if (ur == null) {
            throw new ProxyException("UriResolver implementation could not be found.");
        }

        final HttpRequest.Builder builder = new HttpRequest.Builder(ur.resolve(path));
        builder.acceptGzipEncoding = true;
        // AppInfo is cached in a static holder on first use and reused by later calls, including
        // those from QuickTransferProxyImpl.
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        final String platform = AppInfoHolder.store.getPlatform();
        if (platform != null) {
            builder.userAgent = platform;
        }
        builder.method = HttpRequest.Builder.HttpRequestMethod.POST;
        builder.body = postBody;
        builder.contentType = contentType;
        builder.socketTimeout = 60000;
        builder.connectTimeout = 60000;
        builder.context = SessionManager.getActiveSession();
        // Unlike the quick-transfer proxy, Quick Balance calls set sessionRequired to false while
        // still attaching the active session as context.
        builder.sessionRequired = false;
        final HttpRequest request = builder.build();
        final HttpExecutor executor = DefaultHttpClientFactory.create().createExecutor();
        HttpResponse resp = null;
        try {
            resp = executor.execute(request);

            // Only HttpStatus.OK hands the response to the caller; a 500, for example, returns
            // null here, and the finally block closes that response.
            if (HttpStatus.OK.equals(resp.getStatus())) return new HttpResponseBody(resp);
            else return null;

        } catch (HttpClientException e) {
            throw new ProxyException(e);
        } finally {
            // An OK response stays open inside the returned body, which the repository closes.
            if (resp != null && !HttpStatus.OK.equals(resp.getStatus())) StreamUtils.closeResponse(resp);
        }
    }

}
