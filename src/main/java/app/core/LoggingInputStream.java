package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.io.InputStream;

/**
 * Copies every byte read into a buffer and writes the buffer to the debug log on close.
 */
public final class LoggingInputStream extends InputStream {

    private static final String TAG = "DebugLoggingStream";

    private InputStream source = null;
    private StringBuffer buffer = null;

    public LoggingInputStream(InputStream source) {
        this.source = source;
        this.buffer = new StringBuffer();
    }

    @Override
    public int read() throws IOException {

        // Only read() is overridden, so the inherited bulk reads call it once per byte and are
        // captured too.
        int value = source.read();
        if (-1 != value) {
            // Each byte becomes one char in the range 0 to 255.
            buffer.append((char)value);
        }
        return value;
    }

    /**
     * Closes the wrapped InputStream and writes the contents of the buffer to the debug log.
     *
     * @throws IOException if the wrapped stream cannot be closed
     */
    @Override
    public void close() throws IOException {

        if (buffer.length() > 0) {
            // only write to debug log if we have loaded some data
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, buffer.toString());
            // Clearing the buffer means a second close logs nothing.
            buffer.setLength(0);
        }
        source.close();
    }
}
