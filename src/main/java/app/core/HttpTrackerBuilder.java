package app.core;

import java.util.List;
import java.util.Map;

/**
 * Collects what is known of one HTTP request (its outcome, method, headers and sizes) for tracking;
 * each setter returns the tracker for chaining.
 */
public interface HttpTrackerBuilder {

    HttpTrackerBuilder setException(Exception exception);

    HttpTrackerBuilder setThrowable(Throwable throwable);

    HttpTrackerBuilder setStatusCode(int statusCode);

    HttpTrackerBuilder setHttpMethod(String httpMethod);

    HttpTrackerBuilder setRequestHeaders(Map<String, List<String>> requestHeaders);

    HttpTrackerBuilder setResponseHeaders(Map<String, List<String>> responseHeaders);

    HttpTrackerBuilder setBytesSent(Long bytesSent);

    HttpTrackerBuilder setBytesReceived(Long bytesReceived);

    HttpTrackerBuilder setTrackerName(String trackerName);

    void reset();
}
