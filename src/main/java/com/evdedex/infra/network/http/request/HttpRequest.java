package com.evdedex.infra.network.http.request;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.MessagingCallback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One HTTP request of the messaging SDK: its url, headers, timeout (timeoutMs), the
 * certificate pins its host must match (certificatePins, "sha256/..." keys; none means no pinning) and the
 * callback its answer goes to (set with setCallback).
 */
public abstract class HttpRequest {
    public final String url;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public int timeoutMs = 30000;
    public List<String> certificatePins;
    protected MessagingCallback callback;

    protected HttpRequest(String url) {
        this.url = url;
    }

    /** Adds a header. */
    public final void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Sets where the answer goes. */
    public final void setCallback(MessagingCallback callback) {
        this.callback = callback;
    }

    /** The request to send. */
    public abstract Request build();

    /** Hands the answer to the callback. */
    public abstract void onResponse(Response response) throws Exception;

    public final void onFailure(Exception error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    protected final Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }
}
