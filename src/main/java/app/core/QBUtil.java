/*
 * Serializes objects to JSON with one static Jackson ObjectMapper, returning null instead of
 * throwing.
 */
package app.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.commons.CommonsRegistry;

public final class QBUtil {

    private static final String TAG = "QBUtil";

    private static ObjectMapper mapper;
    static {
        mapper = new ObjectMapper();
    }

    /**
     * Null input returns null without touching the mapper, and a JsonProcessingException is logged
     * and also yields null, which the proxies' post then rejects as an empty body.
     */
    public static String toJson(Object object) {
        String jsonValue = null;

        if (object != null) {
            try {
                jsonValue = mapper.writeValueAsString(object);
            } catch (JsonProcessingException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e);
            }
        }
        return jsonValue;
    }
}
