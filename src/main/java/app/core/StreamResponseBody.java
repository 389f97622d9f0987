/*
 * Wraps an already open InputStream as a response body; openStream returns that same stream each
 * time, and close closes it unless it is null.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class StreamResponseBody extends ResponseBody<InputStream> {

    public StreamResponseBody(InputStream value) {
        super(value);
    }

    @Override
    public final InputStream openStream() {
        return this.value;
    }

    @Override
    public final void close() throws IOException {
        if (value != null) {
            value.close();
        }
    }
}
