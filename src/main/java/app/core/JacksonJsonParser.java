/*
 * Parses JSON into a requested class through a Jackson ObjectMapper, turning any IOException into
 * the runtime JsonParserException. The stream form closes its input whether parsing succeeds or
 * not. readText gives subclasses a whole stream as one string in the configured charset. mapper
 * and charset are package-visible, so same-package code such as DefaultParserConfig tunes them
 * after construction.
 */
package app.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.json.JsonParserException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Scanner;

public class JacksonJsonParser implements Parser {

    private static final String TAG = "JacksonJsonParser";

    ObjectMapper mapper = null;
    String charset = "UTF-8";

    public JacksonJsonParser() {
        this.mapper = new ObjectMapper();
    }

    @Override
    public <O> O parse(String json, Class<O> klass) {

        try {
            return mapper.readValue(json, klass);
        } catch (IOException e) {
            throw new JsonParserException(e);
        }
    }

    @Override
    public <O> O parse(InputStream inputStream, Class<O> klass) {

        try {

            return mapper.readValue(inputStream, klass);
        }
        catch (IOException e) {
            // IOExceptions thrown from mapper.readValue are fatal
            // so rethrow as JsonParserException (runtime exception)
            throw new JsonParserException(e);
        }
        finally {

            // A failed close is only logged, so it never replaces the parse result or a
            // JsonParserException already in flight.
            if (inputStream != null) {

                try {

                    inputStream.close();
                }
                catch (IOException e) {

                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, e);
                }
            }
        }
    }

    protected final String readText(InputStream inputStream) {

        try {
            // check charset is supported else use default
            if (charset == null || charset.isEmpty() || !Charset.isSupported(charset)) {
                // Null, empty or unsupported names fall back to UTF-8 by overwriting the field, so
                // later reads use UTF-8 too.
                charset = "UTF-8";
            }
        } catch (IllegalCharsetNameException e) {
            // isSupported throws for a malformed name, such as one containing a space; that case
            // also falls back to UTF-8 after a warning.
            String message = "Attempting to set unsupported charset: " + charset;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, message, e);
            charset = "UTF-8";
        }

        // use whole-stream delimiter to read InputStream into a single String
        Scanner s = new Scanner(inputStream, charset).useDelimiter("\\A");
        // An empty stream has no token, so an empty string is returned instead of a
        // NoSuchElementException.
        return s.hasNext() ? s.next() : "";
    }
}
