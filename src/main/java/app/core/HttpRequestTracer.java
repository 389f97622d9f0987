/*
 * Wraps an Apache HttpClient call so that each request is recorded by a tracker. The tracker is a
 * URL-based recorder when the request URI converts to a URL, and a ManualHttpTracker otherwise.
 * Before execution, the URL path records the request body size and may add injected headers. After
 * execution, the status, response headers and response body size are recorded and the tracker is
 * finished. If execution throws, the tracker gets the throwable and is finished, and then a new cm
 * built from it is thrown.
 */
package app.core;

import com.appdynamics.eumagent.runtime.private_.cm;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public final class HttpRequestTracer {
    private final EventBus3 eventBus;
    private final Settings2 settings;

    public HttpRequestTracer(EventBus3 eventBus, Settings2 settings) {
        this.eventBus = eventBus;
        this.settings = settings;
    }

    /**
     * Returns null when the request has no URI or when URI.toURL rejects it, for example because
     * the URI is not absolute or no handler exists for its scheme.
     */
    private static URL toUrl(HttpUriRequest request) {
        try {
            URI uri = request.getURI();
            return uri == null ? null : uri.toURL();
        } catch (MalformedURLException | IllegalArgumentException e) {
            if (2 >= LogConfig.level) {
                new StringBuilder("Error constructing URL from URI (").append(request.getURI()).append(")");
            }
            return null;
        }
    }

    public final HttpResponse executeRequest(HttpClient client, HttpUriRequest request) {
        HttpTrackerBuilder tracker;
        long contentLength;
        Long l;
        URL url = toUrl(request);
        // A null URL still gets a tracker, so the finish calls below need no null checks; only the
        // URL path records request size and adds headers.
        if (url == null) {
            tracker = new ManualHttpTracker();
        } else {
            tracker = new UrlRequestRecorder(this.eventBus, url, this.settings);
            tracker.setTrackerName("AppDynamics.HttpClient");
            if (1 >= LogConfig.level) {
            }
            // Only requests that can carry a body report bytes sent, so a plain GET sets no
            // request size.
            if (request instanceof HttpEntityEnclosingRequest) {
                HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
                if (entity != null) {
                    contentLength = entity.getContentLength();
                    // A negative content length means the length is unknown, so no count is set. A
                    // missing entity is reported as 0 bytes sent.
                    l = contentLength >= 0 ? Long.valueOf(contentLength) : null;
                    if (l != null) {
                        tracker.setBytesSent(l);
                    }
                } else {
                    tracker.setBytesSent(Long.valueOf(0));
                }
            }
            // Each value of a multi-valued header is added as its own header, so a key with two
            // values yields two header lines.
            if (Features.injectHeaders) {
                Map<String, List<String>> headers = HeaderProvider2.getHeaders();
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    Iterator it = ((List) entry.getValue()).iterator();
                    while (it.hasNext()) {
                        request.addHeader((String) entry.getKey(), (String) it.next());
                    }
                }
            }
        }
        HttpResponse execute;
        try {
            execute = client.execute(request);
        } catch (Throwable e) {
            // The tracker is finished with the error before rethrowing, so failed calls are still
            // reported.
            tracker.setThrowable(e).finish();
            throw new cm(e);
        }
        StatusLine statusLine = execute.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        // The reason phrase is kept only for statuses of 400 and above; for example, 404 stores
        // its phrase and 200 stores none.
        if (statusCode >= 400) {
            tracker.setStatusMessage(statusLine.getReasonPhrase());
        }
        tracker.setStatusCode(statusCode);
        Header[] allHeaders = execute.getAllHeaders();
        if (allHeaders != null) {
            // Headers are collapsed by name into single-element lists, so when a name repeats only
            // the last value survives.
            Map hashMap = new HashMap();
            for (Header header : allHeaders) {
                hashMap.put(header.getName(), Collections.singletonList(header.getValue()));
            }
            tracker.setResponseHeaders(hashMap);
        }
        // As with the request, a negative length records nothing, and a missing entity counts as 0
        // bytes received.
        HttpEntity responseEntity = execute.getEntity();
        if (responseEntity != null) {
            contentLength = responseEntity.getContentLength();
            l = contentLength >= 0 ? Long.valueOf(contentLength) : null;
            if (l != null) {
                tracker.setBytesReceived(l);
            }
        } else {
            tracker.setBytesReceived(Long.valueOf(0));
        }
        tracker.finish();
        return execute;
    }
}
