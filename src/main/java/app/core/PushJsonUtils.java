package app.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Class to convert Model being used in proximity to Json request.
 * Jackson library used here
 */

public final class PushJsonUtils {
    /**
     * One shared mapper for all calls. Jackson's ObjectMapper may be shared across threads once
     * configured.
     */
    private static ObjectMapper mapper = new ObjectMapper();
    private static final String TAG = "PushUtil";

    /**
     * Method to convert POJO object to Json.
     *
     * @param object object to be converted to json
     * @return json string of the object provided as input
     */
    public static String toJson(Object object) {
        // Returns null for null input or a serialization error. The error is logged, not thrown,
        // so callers must treat null as failure.
        String json = null;

        if (object != null) {
            try {
                json = mapper.writeValueAsString(object);
            } catch (JsonProcessingException e) {
                // The logger is fetched from the registry on first use and cached in LoggerHolder.
                Logger logger = LoggerHolder.logger;
                if (logger == null) {
                    logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    LoggerHolder.logger = logger;
                }
                logger.error(TAG, e);
            }
        }
        return json;
    }
}
