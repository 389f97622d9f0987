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
        UrlBuilder builder = CommonsRegistry.INSTANCE.lookup(UrlBuilder.class);
        HttpRequest.Builder builder2 = new HttpRequest.Builder(builder.buildUrl("kCompassServiceDomain", "/services/evdeDexToken"));
        builder2.context = SessionManager.getSession(ReportingErrorModel.class);
        builder2.secure = true;
        builder2.method = HttpRequest.Builder.HttpRequestMethod.POST;
        builder2.body = LoggingJsonUtil.toJson(data);
        builder2.contentType = "application/json;charset=utf-8";
        HttpRequest request = builder2.build();
        HttpExecutor executor = HttpClientFactory.getInstance().createExecutor();
        try {
            return new HttpResponseBody(executor.execute(request));
        } catch (HttpClientException e) {
            throw new ProxyException((Throwable) e);
        }
    }
}
