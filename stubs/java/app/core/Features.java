// Stand-in for the AppDynamics mobile agent (EUM), which no registry serves: only the members the app
// calls, under the names the app uses for them. It records what it is handed.
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The agent's instrumentation calls: errors, breadcrumbs and user data. */
public final class Features {
    private static final List<String> breadcrumbs = Collections.synchronizedList(new ArrayList<String>());
    private static final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
    private static final Map<String, String> userData = Collections.synchronizedMap(new HashMap<String, String>());

    private Features() {
    }

    /** Reports an error with a severity (0 info, 1 warning, 2 critical). */
    public static void record(Throwable error, int severity) {
        errors.add(error);
    }

    public static void logInfo(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
    }

    public static void logDebug(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
    }

    public static void setUserData(String key, String value) {
        userData.put(key, value);
    }

    public static List<Throwable> getErrors() {
        synchronized (errors) {
            return new ArrayList<>(errors);
        }
    }

    public static Map<String, String> getUserData() {
        synchronized (userData) {
            return new HashMap<>(userData);
        }
    }
}
