/*
 * A Volley request that decodes the response body as text and then lets Gson map it into an
 * instance of the given class. Parsing happens in parseNetworkResponse. A success goes to the
 * listener in deliverResponse, and a ParseError goes to the error listener. The public constructor
 * fixes the method to GET. Subclasses can choose another method through the protected constructor.
 */
package org.dorrifen.silverfuel.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * A GET request whose JSON answer Gson turns into an object of the given class.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * One shared Gson instance serves every request, because Gson can be used from several threads
     * at once.
     */
    private static final Gson GSON = new Gson();

    private final Class<T> type;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, Class<T> type, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, type, headers, listener, errorListener);
    }

    protected GsonRequest(int method, String url, Class<T> type, Map<String, String> headers,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.type = type;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers become an empty map, so Volley always receives a map.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // When the Content-Type names no charset, UTF-8 is used.
            String charset = HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name());
            String json = new String(response.data, Charset.forName(charset));
            return Response.success(GSON.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException | IllegalArgumentException e) {
            return Response.error(new ParseError(e));
        }
    }
}
