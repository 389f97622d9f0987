/*
 * Adapts an HTTP response to the ResponseBody contract, so readers get its stream and closing
 * releases the response. Client exceptions from either step are unwrapped to their cause and
 * rethrown as IOException.
 */
package app.core;

import com.dorrifen.banking.commons.http.HttpClientException;

import java.io.IOException;
import java.io.InputStream;

public class HttpResponseBody extends ResponseBody<HttpResponse> {

    public HttpResponseBody(HttpResponse value) {
        super(value);
    }

    @Override
    public final InputStream openStream() throws IOException {
        try {
            return value.getStream();
        } catch (HttpClientException e) {
            // Rethrow the wrapped I/O failure.
            throw ((IOException) e.getCause());
        }
    }

    @Override
    public void close() throws IOException {
        try {
            this.value.close();
        } catch (HttpClientException e) {
            // Rethrow the wrapped I/O failure.
            throw ((IOException) e.getCause());
        }
    }
}
