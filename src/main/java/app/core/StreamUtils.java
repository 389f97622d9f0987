package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;

import java.io.Closeable;
import java.io.IOException;

/**
 * Generic IO utilities.
 *
 */
@SuppressWarnings("unused")
public final class StreamUtils {

    public static final String TAG = "StreamUtil";

    /**
     * Close a {@link java.io.Closeable} without checked exception handling.
     * If an exception is encountered then it is logged and discarded.
     *
     * @param stream Stream to close.
     */
    public static void closeQuietly(Closeable stream) {
        // A null stream is ignored. A close failure is logged and swallowed, so this is usable in
        // finally blocks.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Logger logger = LoggerHolder.logger;
                if (logger == null) {
                    logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    LoggerHolder.logger = logger;
                }
                logger.error(TAG, e);
            }
        }
    }

    /**
     * Close a response quietly.
     *
     * @param httpResponse HttpResponse to close
     */
    public static void closeResponse(HttpResponse httpResponse) {
        // A null response is ignored. HttpClientException on close is logged and swallowed.
        if (httpResponse != null) {
            try {
                httpResponse.close();
            } catch (HttpClientException e) {
                Logger logger = LoggerHolder.logger;
                if (logger == null) {
                    logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    LoggerHolder.logger = logger;
                }
                logger.error(TAG, e);
            }
        }
    }

    /**
     * Whether the stream holds at least one more byte; the stream is left where it was.
     */
    public static boolean hasContent(java.io.BufferedInputStream stream) throws IOException {
        stream.mark(1);
        boolean content = stream.read() != -1;
        stream.reset();
        return content;
    }

    /**
     * Reads the stream to its end and returns its bytes; the stream is left open.
     */
    public static byte[] readBytes(java.io.InputStream stream) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = stream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
