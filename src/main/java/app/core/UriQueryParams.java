/*
 * Collects a URI's query parameters into a name-to-value map.
 */
package app.core;

import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.HashMap;
import java.util.Map;

public final class UriQueryParams {
    public static final Map<String, String> getQueryParamMap(Uri uri) {
        Map<String, String> params = new HashMap<>();
        try {
            for (String name : uri.getQueryParameterNames()) {
                // getQueryParameter returns the first value, so "a=1&a=2" maps a to "1".
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            String message = "Error while preparing key value map for query params: " + e.getLocalizedMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // Errors such as a null or non-hierarchical URI are only logged, and the map built so
            // far, possibly empty, is returned.
            LoggerHolder.logger.warn("UriExtension", message);
        }
        return params;
    }
}
