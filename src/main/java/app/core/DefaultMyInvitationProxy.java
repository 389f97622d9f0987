/*
 * Sends invitation detail and list requests as JSON POSTs to fixed service paths. Each request
 * object is serialized with a shared Jackson mapper and posted to a URI resolved by the registered
 * UriResolver. On HTTP 200 the open response is wrapped in an HttpResponseBody for the caller to
 * read and close. Any other status or client failure closes the response and becomes a
 * ProxyException.
 */
package app.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.commons.http.HttpStatus;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationDetailRequest;
import com.dorrifen.banking.myinvitation.services.model.MyInvitationListRequest;
import com.dorrifen.banking.services.proxy.ProxyException;

public final class DefaultMyInvitationProxy implements MyInvitationProxy {
    private static final String TAG = DefaultMyInvitationProxy.class.getSimpleName();
    /**
     * A single ObjectMapper is shared by all calls; it is used only for serialization.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    @Override
    public final ResponseBody fetchDetail(MyInvitationDetailRequest myInvitationDetailRequest) throws ProxyException {
        return post("/services/offer/detail", toJson(myInvitationDetailRequest));
    }

    @Override
    public final ResponseBody fetchList(MyInvitationListRequest myInvitationListRequest) throws ProxyException {
        return post("/services/offer/list", toJson(myInvitationListRequest));
    }

    private static ResponseBody post(String path, String postBody) throws ProxyException {
        // toJson returns null both for a null request and for a serialization failure, so both
        // cases end here with the same "postBody is null" message.
        if (postBody == null || postBody.isEmpty()) {
            throw new ProxyException("postBody is null");
        }
        // Without a registered UriResolver no URI can be built, and the final else branch throws.
        UriResolver uriResolver = CommonsRegistry.INSTANCE.lookup(UriResolver.class);
        if (uriResolver != null) {
            HttpRequest.Builder builder = new HttpRequest.Builder(uriResolver.resolve(path));
            builder.context = SessionManager.getSession(ReportingErrorModel.class);
            builder.method = HttpRequest.Builder.HttpRequestMethod.POST;
            builder.body = postBody;
            builder.contentType = "application/json";
            HttpRequest request = builder.build();
            HttpResponse response = null;
            try {
                response = HttpClientFactory.getInstance().createExecutor().execute(request);
                // Only status 200 counts as success; any other 2xx status is treated as a failure.
                if (HttpStatus.OK == response.getStatus()) {
                    // The body keeps the response open; the repository closes it once parsed.
                    HttpResponseBody httpResponseBody = new HttpResponseBody(response);
                    return httpResponseBody;
                }
                // Thrown inside the try so that the catch below logs it, closes the response and
                // wraps it like any other client error.
                throw new HttpClientException("Invalid http status code");
            } catch (HttpClientException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e);
                if (response != null) {
                    try {
                        response.close();
                    } catch (HttpClientException closeError) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.warn(TAG, closeError);
                    }
                }
                // The path is put in the message so that a failed detail call can be told apart
                // from a failed list call.
                throw new ProxyException("Request to " + path + " failed: " + e.getMessage());
            } catch (Throwable failure) {
                if (response != null) {
                    try {
                        response.close();
                    } catch (HttpClientException closeError) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.warn(TAG, closeError);
                    }
                }
                throw failure;
            }
        } else {
            throw new ProxyException("UriResolver implementation could not be found.");
        }
    }

    /**
     * Returns null rather than throwing, and leaves it to post to reject the missing body.
     */
    private static String toJson(Object value) {
        if (value != null) {
            try {
                return mapper.writeValueAsString(value);
            } catch (JsonProcessingException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e);
                return null;
            }
        } else {
            return null;
        }
    }
}
