package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One request to the endpoint: headers, then the body written to the output stream, then the
 * response read back.
 */
public interface HttpConnection {

    void setHeader(String name, String value);

    OutputStream openOutputStream() throws IOException;

    InputStream getInputStream() throws IOException;

    int getResponseCode() throws IOException;
}
