package app.core;

import com.fasterxml.jackson.databind.DeserializationFeature;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates a ParserConfig with default settings.
 * <p>
 * <br/>The type property determines the parser returned when getParser is called.
 * <ul>
 * <li>1=an instance of WrappedJsonParser is returned.
 * <li>any other value=an instance of JacksonJsonParser is returned.
 * </ul>
 * Parsers are cached per configuration and shared between calls.
 */

public final class DefaultParserConfig extends ParserConfig {

    /**
     * Shared across all configs. The key covers type, lenient, strict and the charset option, so
     * other options never split the cache.
     */
    private static Map<Integer, JacksonJsonParser> parserCache = Collections.synchronizedMap(new HashMap<Integer, JacksonJsonParser>());

    private boolean lenient;
    private boolean strict;
    private Map<String, Object> options = new HashMap<String, Object>();

    public DefaultParserConfig() {
    }

    @Override
    public final Parser getParser() {

        // Example: type 1 with both flags false gives 31*(31*1+1237)+1237 = 40545 before the
        // charset is mixed in. Type 0 gives 39584.
        int hash = type;
        hash = 31 * hash + (lenient ? 1231 : 1237);
        hash = 31 * hash + (strict ? 1231 : 1237);
        hash = 31 * hash + (options.get("charset") != null ? String.valueOf(options.get("charset")).hashCode() : 0);

        if (parserCache.containsKey(hash)) {
            return parserCache.get(hash);
        }

        // Type 1 selects WrappedJsonParser. Every other value selects JacksonJsonParser.
        JacksonJsonParser parser = (type == 1) ? new WrappedJsonParser() : new JacksonJsonParser();
        if (options.get("charset") != null) {
            // Any option value is turned into text. A cached parser keeps the charset it was built
            // with.
            parser.charset = String.valueOf(options.get("charset"));
        }

        //configure JacksonMapper
        parser.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // Cached only after FAIL_ON_UNKNOWN_PROPERTIES is off, so extra response fields never fail
        // a parse.
        parserCache.put(hash, parser);

        return parser;
    }

    @Override
    public final void setOption(String key, Object value) {
        options.put(key, value);
    }
}
