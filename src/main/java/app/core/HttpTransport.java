package app.core;

import java.io.IOException;

/**
 * Opens connections to one server endpoint.
 */
public interface HttpTransport {

    HttpConnection newConnection() throws IOException;
}
