/*
 * Serialises any object to a JSON string with one shared Jackson ObjectMapper and logs
 * serialisation failures under the "JSONUtil" tag.
 */
package app.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.commons.CommonsRegistry;

public final class LoggingJsonUtil
{
    private static final ObjectMapper mapper;
    private static final String tag;
    
    static {
        tag = "JSONUtil";
        mapper = new ObjectMapper();
    }
    
    public static String toJson(final Object o) {
        if (o != null) {
            try {
                return LoggingJsonUtil.mapper.writeValueAsString(o);
            }
            catch (JsonProcessingException ex) {
                final String tag = LoggingJsonUtil.tag;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(tag, ex);
            }
        }
        // A null argument and a failed serialisation both yield null, so callers cannot tell them
        // apart.
        return null;
    }
}
