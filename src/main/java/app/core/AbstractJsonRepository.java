/*
 * Parses a response body into an object of the given model class, using a parser built from a
 * DefaultParserConfig. The charset comes from the explicit argument if one is given, and otherwise
 * from the Content-Type header when the body wraps an HttpResponse. The three-argument overload
 * passes a null charset, so it always falls back to the header. I/O and JSON parse failures are
 * logged and rethrown as RepositoryException. getCharset is the helper that pulls the charset
 * value out of a header string.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.json.JsonParserException;
import com.dorrifen.banking.services.repository.RepositoryException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractJsonRepository {
    private static final String TAG = AbstractJsonRepository.class.getSimpleName();

    protected <T> T getModelResult(ResponseBody body, Class<T> modelClass, boolean isArray)
            throws RepositoryException {
        return getModelResult(body, modelClass, isArray, null);
    }

    protected <T> T getModelResult(final ResponseBody body, final Class<T> modelClass,
                                   boolean isArray, String charset)
            throws RepositoryException {
        try {
            ParserConfig parserConfig = new DefaultParserConfig();

            if (isArray) {
                // Set only when isArray is true; otherwise the config keeps its default type.
                parserConfig.type = 1;
            }

            // An explicit charset overrides the content type. The header is consulted only when
            // the body wraps an HttpResponse.
            if (charset != null) {
                // The Logger is looked up in CommonsRegistry on first use and cached in
                // LoggerHolder, so later calls skip the lookup.
                Logger logger = LoggerHolder.logger;
                if (logger == null) {
                    logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    LoggerHolder.logger = logger;
                }

                logger.debug(TAG, "Setting parser charset to: " + charset);
                parserConfig.setOption("charset", charset);
            } else if (body.value instanceof HttpResponse) {
                // When the header is absent, getCharset receives null and returns null, so no
                // charset option is set and the parser keeps its default.
                String contentType = ((HttpResponse) body.value).getHeader("Content-Type");
                String payloadCharset = getCharset(contentType);
                if (payloadCharset != null) {
                    Logger logger = LoggerHolder.logger;
                    if (logger == null) {
                        logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        LoggerHolder.logger = logger;
                    }

                    logger.debug(TAG, "Proximity response content type charset: " + payloadCharset);
                    parserConfig.setOption("charset", payloadCharset);
                }
            }

            Parser parser = parserConfig.getParser();
            // The stream from openStream goes straight to the parser; this method does not close
            // it itself.
            return parser.parse(body.openStream(), modelClass);
        } catch (IOException e) {
            Logger logger = LoggerHolder.logger;
            if (logger == null) {
                logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger = logger;
            }

            logger.error(TAG, e);
            // The cause is wrapped so that callers only ever see RepositoryException, never the
            // raw IOException.
            throw new RepositoryException(e);
        } catch (JsonParserException e) {
            Logger logger = LoggerHolder.logger;
            if (logger == null) {
                logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger = logger;
            }

            logger.error(TAG, e);
            throw new RepositoryException(e);
        }
    }

    public String getCharset(String contentType) {
        if (contentType == null) {
            return null;
        }

        // For "application/json; charset=UTF-8" the group is "UTF-8", stopping at the next ';' if
        // there is one. Matching is case-sensitive, so "Charset=" is not found, and the pattern is
        // compiled again on every call.
        Pattern pattern = Pattern.compile("charset=([^;]*)");
        Matcher matcher = pattern.matcher(contentType);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}
