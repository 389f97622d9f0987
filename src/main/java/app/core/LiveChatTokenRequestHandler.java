package app.core;

import com.dorrifen.banking.android.chat.base.domain.ChatTokenRequest;
import com.dorrifen.banking.android.chat.livechat.compass.model.LiveChatTokenRequest;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

/**
 * Sends a live chat token request to the Compass token service, as StatusReportingRequestHandler
 * sends the status events. The caller must close the returned body.
 */
public final class LiveChatTokenRequestHandler implements ChatTokenProxy {

    @Override
    public final HttpResponseBody requestToken(ChatTokenRequest data) throws ProxyException {
        // Other request types are never sent; the caller then gets null.
        if (!(data instanceof LiveChatTokenRequest)) {
            return null;
        }
        UrlBuilder urlBuilder = CommonsRegistry.INSTANCE.lookup(UrlBuilder.class);
        HttpRequest.Builder requestBuilder = new HttpRequest.Builder(urlBuilder.buildUrl("kCompassServiceDomain", "/services/evdeDexToken"));
        requestBuilder.context = SessionManager.getSession(ReportingErrorModel.class);
        requestBuilder.secure = true;
        requestBuilder.method = HttpRequest.Builder.HttpRequestMethod.POST;
        requestBuilder.body = LoggingJsonUtil.toJson(data);
        requestBuilder.contentType = "application/json;charset=utf-8";
        HttpRequest request = requestBuilder.build();
        HttpExecutor executor = HttpClientFactory.getInstance().createExecutor();
        try {
            return new HttpResponseBody(executor.execute(request));
        } catch (HttpClientException e) {
            throw new ProxyException((Throwable) e);
        }
    }
}
