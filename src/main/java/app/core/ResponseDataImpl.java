package app.core;

import com.dorrifen.banking.commons.http.HttpClientException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The response of one HttpURLConnection: its stream is the connection's input, or its error
 * stream for an error status; closing it disconnects.
 */
final class ResponseDataImpl extends HttpResponseBase {

    private final HttpURLConnection connection;

    ResponseDataImpl(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public InputStream getStream() throws HttpClientException {
        try {
            return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        } catch (IOException e) {
            throw new HttpClientException(e);
        }
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
