/*
 * Wraps a response value; subclasses define how to open it as a stream and close it.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public abstract class ResponseBody<T> extends ValueHolder<T> implements Closeable {

    public ResponseBody(T value) {
        super(value);
    }

    public abstract InputStream openStream() throws IOException;
}
