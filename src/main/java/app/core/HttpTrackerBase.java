/*
 * Holds the shared state for the HTTP trackers in a fluent style: each setter stores one value and
 * returns this, so calls chain in any order. Fields that are never set stay null, except
 * trackerName, which starts as "Manual HttpTracker". Only some fields get setters here; url,
 * userAgent, the parameter maps, attributes and extras are left for subclasses to fill.
 */
package app.core;

import java.net.URL;
import java.util.List;
import java.util.Map;

abstract class HttpTrackerBase implements HttpTrackerBuilder {
    protected URL url;
    protected String userAgent;
    /**
     * Boxed so that null can mean no status was recorded; setStatusCode boxes its int argument.
     */
    protected Integer statusCode;
    protected Throwable throwable;
    protected Exception exception;
    protected Map<String, List<String>> responseHeaders;
    protected Map<String, Object> requestParams;
    protected Map<String, List<String>> requestHeaders;
    protected Map<String, Object> responseParams;
    protected String httpMethod;
    protected Long bytesSent;
    protected Map<String, Object> attributes;
    protected Map<String, Object> customAttributes;
    protected Long bytesReceived;
    protected Map<String, Object> extras;
    protected String trackerName = "Manual HttpTracker";

    /**
     * The constructor is package-private, so only classes in app.core can subclass this one.
     */
    HttpTrackerBase() {
    }

    @Override
    public HttpTrackerBuilder setException(Exception exception) {
        // The exception and throwable fields are independent, so setting one leaves the other as
        // it was.
        this.exception = exception;
        return this;
    }

    @Override
    public HttpTrackerBuilder setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public HttpTrackerBuilder setStatusCode(int statusCode) {
        this.statusCode = Integer.valueOf(statusCode);
        return this;
    }

    @Override
    public HttpTrackerBuilder setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    @Override
    public HttpTrackerBuilder setRequestHeaders(Map<String, List<String>> requestHeaders) {
        this.requestHeaders = requestHeaders;
        return this;
    }

    @Override
    public HttpTrackerBuilder setResponseHeaders(Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders;
        return this;
    }

    @Override
    public HttpTrackerBuilder setBytesSent(Long bytesSent) {
        this.bytesSent = bytesSent;
        return this;
    }

    @Override
    public HttpTrackerBuilder setBytesReceived(Long bytesReceived) {
        this.bytesReceived = bytesReceived;
        return this;
    }

    @Override
    public HttpTrackerBuilder setTrackerName(String trackerName) {
        this.trackerName = trackerName;
        return this;
    }
}
