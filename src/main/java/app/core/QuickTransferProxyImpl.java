/*
 * Sends quick-pay requests as form-encoded HTTP POSTs through a post helper built the same way as
 * QuickBalanceProxyImpl's. The helper resolves the path, sets the platform user agent, 60000 ms
 * timeouts and the active session, and executes the request. A 200 response is returned open
 * inside a ResponseBody, other statuses give null, and HTTP client errors become ProxyException.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.commons.http.HttpStatus;
import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

public final class QuickTransferProxyImpl implements QuickTransferProxy {

    private final String formContentType;
    private final int readTimeoutMs;
    private final int connectTimeoutMs;

    public QuickTransferProxyImpl() {
        this.formContentType = "application/x-www-form-urlencoded";
        this.readTimeoutMs = 60000;
        this.connectTimeoutMs = 60000;
    }

    @Override
    public final ResponseBody quickPay(final QuickTransferRequest _requestObj) throws ProxyException {
        // A null or empty form body from the request makes post throw ProxyException before any
        // URI lookup.
        return post("/services/quickPay", this.formContentType, _requestObj.getPostBody());
    }

    private static ResponseBody post(final String path, final String contentType, final String postBody) throws ProxyException {
        if (postBody == null || postBody.isEmpty()) {
            throw new ProxyException("postBody is null");
        }
        UriResolver ur = CommonsRegistry.INSTANCE.lookup(UriResolver.class);
        if (ur == null) {
            throw new ProxyException("UriResolver implementation could not be found.");
        }

        final HttpRequest.Builder builder = new HttpRequest.Builder(ur.resolve(path));
        builder.acceptGzipEncoding = true;
        // Shares the static AppInfo cache with the Quick Balance proxy, so whichever proxy runs
        // first does the lookup.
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
        // sessionRequired is not set here, so the builder's own default applies, whereas Quick
        // Balance sets it to false.
        builder.context = SessionManager.getActiveSession();
        final HttpRequest request = builder.build();
        final HttpExecutor executor = DefaultHttpClientFactory.create().createExecutor();
        HttpResponse resp = null;
        try {
            resp = executor.execute(request);

            // A 404, for example, yields null, and the finally block closes that response because
            // no body owns it.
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
