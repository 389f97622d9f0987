package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Context values shared by the analytics transactions the logon screens report.
 */
public final class AnalyticsContextData {

    public static AnalyticsContextData instance;

    private final HashMap<String, Object> contextData = new HashMap<>();

    public Map<String, Object> getContextData() {
        return contextData;
    }
}
