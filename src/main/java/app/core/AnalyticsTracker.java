package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one way to its analytics: transactions, traces, logged text and exceptions go to the
 * AnalyticsReporter registered with the CommonsRegistry. With none registered, or one not enabled, every
 * call does nothing and startTransaction gives null.
 */
public final class AnalyticsTracker {

    /** What the analytics configuration knows of the app. */
    public interface AnalyticsDataProvider {
        String getApplicationName();

        String getAppVersion();

        String getLocale();

        String getReportSuiteId();

        String getTrackingServer();

        String getEnvironment();
    }

    /** Start times of the running traces, by name. */
    private static final Map<String, Long> traces = new ConcurrentHashMap<>();

    private AnalyticsTracker() {
    }

    private static AnalyticsReporter analytics() {
        if (!CommonsRegistry.INSTANCE.isRegistered(AnalyticsReporter.class)) {
            return null;
        }
        AnalyticsReporter analytics = CommonsRegistry.INSTANCE.lookup(AnalyticsReporter.class);
        return analytics != null && analytics.isEnabled() ? analytics : null;
    }

    public static String startTransaction(String name) {
        return startTransaction(name, new HashMap<String, Object>());
    }

    /** Starts a transaction; its id, or null when analytics is off. */
    public static String startTransaction(String name, HashMap<String, Object> params) {
        AnalyticsReporter analytics = analytics();
        return analytics == null ? null : analytics.trackAndGetId(name, params);
    }

    /** Ends a transaction, with the error it ended on (null when it succeeded). */
    public static void endTransaction(String transactionId, String error, HashMap<String, Object> params) {
        AnalyticsReporter analytics = analytics();
        if (analytics != null) {
            HashMap<String, Object> data = new HashMap<>(params);
            data.put("transactionId", transactionId);
            if (error != null) {
                data.put("error", error);
            }
            analytics.trackEvent("endTransaction", data);
        }
    }

    public static void stopTransaction(String transactionId) {
        endTransaction(transactionId, null, new HashMap<String, Object>());
    }

    /** A transaction of the given name with its values, to be logged with logTransaction. */
    public static HashMap<String, Object> createTransaction(String name, HashMap<String, Object> params) {
        HashMap<String, Object> transaction = new HashMap<>(params);
        transaction.put("transactionName", name);
        return transaction;
    }

    /** Logs a whole transaction at once, with the device trust method it ran under. */
    public static void logTransaction(HashMap<String, Object> transaction, String deviceTrust) {
        AnalyticsReporter analytics = analytics();
        if (analytics != null) {
            HashMap<String, Object> data = new HashMap<>(transaction);
            data.put("deviceTrust", deviceTrust);
            analytics.trackEvent(String.valueOf(transaction.get("transactionName")), data);
        }
    }

    public static void startTrace(String name) {
        traces.put(name, System.currentTimeMillis());
    }

    /** Ends a trace begun by startTrace and tracks how long it ran; an unknown trace is ignored. */
    public static void stopTrace(String name) {
        Long started = traces.remove(name);
        AnalyticsReporter analytics = analytics();
        if (started != null && analytics != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("durationMs", System.currentTimeMillis() - started);
            analytics.trackEvent(name, data);
        }
    }

    public static void track(String text) {
        AnalyticsReporter analytics = analytics();
        if (analytics != null) {
            analytics.log(text);
        }
    }

    /** The screen the customer is on now. */
    public static void trackScreen(String screen) {
        AnalyticsReporter analytics = analytics();
        if (analytics != null) {
            analytics.setScreen(screen);
        }
    }

    public static void trackException(Exception exception) {
        AnalyticsReporter analytics = analytics();
        if (analytics != null) {
            analytics.reportException(exception);
        }
    }

    /** A customer has logged on: analytics follows them by name from now on. */
    public static void trackLogon(String firstName) {
        AnalyticsReporter analytics = analytics();
        if (analytics != null) {
            analytics.setUserId(firstName);
        }
    }
}
