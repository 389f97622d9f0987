package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.banking.commons.http.HttpRequest;

import java.net.URI;
import java.util.Collection;

/**
 * Helper for downloading content over HTTP, following temporary redirects and keeping
 * the cookies they set.
 *
 */
public final class DownloadUtils
{
    /** The log tag. */
    static final String logTag = "DownloadUtils";

    /**
     * It executes the {@link HttpRequest} object, analyses the response and
     * returns back the {@link HttpResponse}.
     *
     * @param request The {@link HttpRequest} to be executed.
     * @return Analyzed and filtered {@link HttpResponse} return by the server.
     */
    static HttpResponse executeRequest(final HttpRequest request) throws HttpClientException
    {
        // A null request returns null. Only 200 responses are returned; any status other than 200
        // or a temporary redirect gives null.
        HttpResponse response = null;
        if (request != null)
        {
            response = HttpClientFactory.getInstance().createExecutor().execute(request);
            if (response != null)
            {
                switch (response.getStatus())
                {
                    // On a 302, each Set-Cookie value is stored in the ReportingErrorModel session
                    // before Location is followed, so the next request carries it. The redirect is
                    // always a GET with no body, and further 302s are handled the same way.
                    case MOVED_TEMPORARILY:
                        final HttpHeaders headers = response.getHeaders();
                        if (headers != null)
                        {
                            final Collection<String> cookies = (Collection<String>) headers.get("SET-COOKIE");
                            if(cookies != null && !cookies.isEmpty()) {
                            for (final String cookieStr : cookies) {
                                if (cookieStr != null && !cookieStr.isEmpty()) {
                                    final CookieUtil cu = new CookieUtil();
                                    final Cookie cookie = CookieUtil.parseCookie(cookieStr);
                                    if (cookie != null) {
                                        final ReportingErrorModel session = SessionManager.getSession(ReportingErrorModel.class);
                                        session.cookies().addCookie(cookie);
                                    }
                                }
                            }
                        }

                            // A null or empty Location makes buildRequest return null, and the
                            // recursive call then returns null.
                            final String newUrl = headers.getValue("LOCATION");
                            response = executeRequest(buildRequest(newUrl, null));
                        }
                        break;
                    case OK:
                        break;
                    default:
                        response = null;
                        break;
                }
            }
        }
        return response;
    }

    /**
     * It constructs an http(s) request from the url.
     *
     * @param url The target url.
     * @param body Additional parameters to be added to the request body. Can be {@code null}
     * @return {@link HttpRequest} object set to a GET/POST.
     */
    static HttpRequest buildRequest(final String url, final String body)
    {
        HttpRequest request = null;
        // A null or empty URL gives a null request.
        if (url != null && !url.isEmpty())
        {
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(logTag,url);
            final HttpRequest.Builder builder = new HttpRequest.Builder(URI.create(url));
            // Both timeouts are 60000 ms, that is 60 seconds.
            int connectionTimeout = 60000;
            int readTimeout = 60000;
            builder.method = HttpRequest.Builder.HttpRequestMethod.GET;
            builder.connectTimeout = connectionTimeout;
            final ReportingErrorModel session = SessionManager.getSession(ReportingErrorModel.class);
            builder.context = session;
            builder.socketTimeout = readTimeout;
            // An empty body counts as none and gives a GET. Any other body makes a form-encoded
            // POST.
            if (body == null || body.isEmpty()) {
                builder.method = HttpRequest.Builder.HttpRequestMethod.GET;
            } else {
                builder.method = HttpRequest.Builder.HttpRequestMethod.POST;
                builder.body = body;
                builder.contentType = "application/x-www-form-urlencoded";
            }
            // The client must not follow redirects itself, so that executeRequest can capture
            // cookies from each 302.
            builder.followRedirects = false;
            request = builder.build();
        }
        return request;
    }
}
