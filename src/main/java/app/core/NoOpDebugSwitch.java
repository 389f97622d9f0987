package app.core;

import java.util.HashMap;

/**
 * The AnalyticsReporter used when none is registered: analytics switched off. It is never started, enabled
 * or ready, so callers that check first send nothing, and every call records nothing.
 */
public final class NoOpDebugSwitch implements AnalyticsReporter {

    @Override
    public void trackEvent(String event, HashMap<String, Object> data) {
    }

    @Override
    public void log(Object... args) {
    }

    /** Nothing is tracked, so there is no id. */
    @Override
    public String trackAndGetId(String event, HashMap<String, Object> data) {
        return null;
    }

    @Override
    public void start(String key) {
    }

    @Deprecated
    @Override
    public void logError(String tag, String message, Exception exception) {
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void reportException(Exception exception) {
    }

    @Override
    public void setScreen(String screen) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void track(String category, String event, HashMap<String, Object> data) {
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public void setValue(String namespace, String value) {
    }

    /** Nothing is stored, so every namespace reads as unset. */
    @Override
    public String getValue(String namespace) {
        return null;
    }

    @Override
    public void setUserId(String userId) {
    }
}
