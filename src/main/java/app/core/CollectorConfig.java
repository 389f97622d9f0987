package app.core;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The collection settings the MeltaTec back end sends at the start of a session, over the SDK's
 * own defaults. A collector's switch (its ConfigKeys name) is on unless the settings turn it off.
 */
public final class CollectorConfig {

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public CollectorConfig() {
        values.put("dataRateMsec", 5000L);
        values.put("sensorsDecimalPrecisionPoints", 4);
        values.put("isMotionAroundTouch", false);
    }

    /** Takes the back end's settings; a key it sends replaces the one held. */
    public final void update(JSONObject configuration) {
        Iterator<String> keys = configuration.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, configuration.opt(key));
        }
    }

    public final boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String ? Boolean.parseBoolean((String) value) : defaultValue;
    }

    public final int getInt(String key) {
        return (int) getLong(key);
    }

    public final long getLong(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value instanceof String ? Long.parseLong((String) value) : 0L;
    }

    public final double getDouble(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value instanceof String ? Double.parseDouble((String) value) : 0.0;
    }
}
