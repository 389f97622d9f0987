/*
 * A GsonRequest that also sends the given bytes as the request body, labelled
 * application/octet-stream. Decoding the response and delivering it work as in GsonRequest.
 */
package org.dorrifen.silverfuel.http;

import com.android.volley.Response;

import java.util.Map;

/**
 * A GsonRequest that sends a binary body (the device's authentication data).
 */
public class GsonWithBodyRequest<T> extends GsonRequest<T> {

    /** Content type for request. */
    private static final String PROTOCOL_CONTENT_TYPE = "application/octet-stream";

    private final byte[] requestBody;

    public GsonWithBodyRequest(int method, String url, byte[] body, Class<T> type, Map<String, String> headers,
                               Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The protected superclass constructor lets this request use a method other than GET, such
        // as POST.
        super(method, url, type, headers, listener, errorListener);
        this.requestBody = body;
    }

    @Override
    public byte[] getBody() {
        // The array is returned as given, not copied, so changing it after construction changes
        // what is sent.
        return requestBody;
    }

    @Override
    public String getBodyContentType() {
        // This content type replaces Volley's default form-encoded type for the body.
        return PROTOCOL_CONTENT_TYPE;
    }
}
