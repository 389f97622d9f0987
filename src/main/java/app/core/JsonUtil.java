package app.core;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class JsonUtil {
    private static final ObjectMapper mapper = new ObjectMapper();

    public static String optStringOrNull(final JSONObject json, final String key) {
        // Android's JSONObject does not differentiate null value and missing value. It returns
        // string 'null' where isNull() returns true, so we do our own checking.
        if (json == null || json.isNull(key)) {
            return null;
        } else {
            return json.optString(key, null);
        }
    }

    /**
     * The value as JSON text, the form DefaultParserConfig's parser reads back.
     */
    @SneakyThrows
    public static String toJson(final Object value) {
        return mapper.writeValueAsString(value);
    }
}
