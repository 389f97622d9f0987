/*
 * Volley request that sends a byte array as an octet-stream body with optional headers. It hands
 * the raw response bytes, unparsed, to the success listener. Failures reach the error listener
 * given to the superclass. Callers build it and queue it, and Volley then calls the overrides
 * below.
 */
package org.dorrifen.silverfuel.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Create a byte array request with headers & body
 */

public class ByteWithBodyRequest extends Request<byte[]>{

    private final Response.Listener<byte[]> listener;

    private final byte[] requestBody;

    private final Map<String, String> headers;

    /** Content type for request. */
    private static final String PROTOCOL_CONTENT_TYPE =
            "application/octet-stream";


    public ByteWithBodyRequest(int method, String url, byte[] body,
                                  Map<String, String> headers, Response.Listener<byte[]> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.headers = headers;
        this.requestBody = body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no header map, the superclass headers are sent instead.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    public Response<byte[]> parseNetworkResponse(
            NetworkResponse response) {
        // The payload passes through untouched, and cache metadata is derived from the response
        // headers.
        return Response.success(response.data,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public byte[] getBody() {
        // The caller's array is stored by reference, so later changes to it show in what is sent.
        return requestBody;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }
}
