/*
 * Parses a ResponseBody into a requested type with the parser from a ParserConfig, and always
 * closes the body. parseResult turns a null body or a parse failure into a RepositoryException;
 * parse turns the same cases into a logged null.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.json.JsonParserException;
import com.dorrifen.banking.services.repository.RepositoryException;

import java.io.IOException;

public final class RepositoryHelper {
    private static final String TAG;

    public static <T> T parseResult(ResponseBody responseBody, Class<T> cls, ParserConfig parserConfig) throws RepositoryException {
        // A null body means the proxy produced nothing, which is reported as an error instead of
        // being parsed.
        if (responseBody != null) {
            Parser parser = parserConfig.getParser();
            try {
                // The parser reads straight from the body's stream, so the result is complete
                // before the finally block closes it.
                return parser.parse(responseBody.openStream(), cls);
            } catch (IOException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e);
                throw new RepositoryException(e);
            } catch (JsonParserException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e);
                throw new RepositoryException(e);
            } finally {
                // Runs on success and on failure alike; a close error is only logged, so it does
                // not replace the result or the original exception.
                try {
                    responseBody.close();
                } catch (IOException closeException) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(TAG, "Failed to close stream resource");
                }
            }
        } else {
            throw new RepositoryException("Attempting to parse null proxy result");
        }
    }

    /**
     * As parseResult, for callers that carry on without a result: a null body or a failed parse is
     * logged and gives null.
     */
    public static <T> T parse(ResponseBody responseBody, Class<T> cls, ParserConfig parserConfig) {
        try {
            // Only RepositoryException is caught; any other exception still propagates.
            return parseResult(responseBody, cls, parserConfig);
        } catch (RepositoryException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, e.getMessage());
            return null;
        }
    }

    static {
        TAG = RepositoryHelper.class.getSimpleName();
    }
}
