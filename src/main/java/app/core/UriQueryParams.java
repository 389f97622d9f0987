package app.core;

import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.HashMap;
import java.util.Map;

public final class UriQueryParams {
    public static final Map<String, String> getQueryParamMap(Uri uri) {
        Map<String, String> hashMap = new HashMap<>();
        try {
            for (String next : uri.getQueryParameterNames()) {
                hashMap.put(next, uri.getQueryParameter(next));
            }
        } catch (Exception e) {
            String str = "Error while preparing key value map for query params: " + e.getLocalizedMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn("UriExtension", str);
        }
        return hashMap;
    }
}
