/*
 * Builds an HttpURLConnection for a URL but does not connect it, so the caller still writes any
 * body and reads the answer. Both the connect and read timeouts are thirty seconds.
 */
package app.core;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Opens the attestation service's connections: the given method, the given headers, output
 * enabled for a body.
 */
abstract class HttpClientBase {
    static final int TIMEOUT_MS = 30000;

    static HttpURLConnection openConnection(String url, String methodType, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(methodType);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setDoInput(true);
        // Every method other than GET gets output enabled, so a POST can write its body; null
        // headers simply add none.
        connection.setDoOutput(!"GET".equals(methodType));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }
}
