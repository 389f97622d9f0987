/*
 * Declares an analytics contract: named events tracked with a HashMap of data, error and exception
 * reporting, screen and user identity, and string values kept per namespace, plus start and three
 * state queries.
 */
package app.core;

import java.util.HashMap;

public interface AnalyticsReporter {

    void trackEvent(String event, HashMap<String, Object> data);

    void log(Object... args);

    String trackAndGetId(String event, HashMap<String, Object> data);

    void start(String key);

    @Deprecated
    void logError(String tag, String message, Exception exception);

    boolean isEnabled();

    void reportException(Exception exception);

    void setScreen(String screen);

    boolean isReady();

    void track(String category, String event, HashMap<String, Object> data);

    boolean isStarted();

    void setValue(String namespace, String value);
    String getValue(String namespace);

    void setUserId(String userId);
}
