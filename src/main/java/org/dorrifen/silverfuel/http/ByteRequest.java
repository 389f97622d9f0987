/*
 * A Volley request that hands the raw response body to its listener as a byte array, unchanged.
 */
package org.dorrifen.silverfuel.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Create a byte array request without a body
 */
public class ByteRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;

    public ByteRequest(int method, String url, Response.Listener<byte[]> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // Errors never reach here; Volley sends them to the ErrorListener given in the
        // constructor.
        listener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The cache entry comes from the response's cache headers, so Volley can reuse the bytes
        // as those headers allow.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
