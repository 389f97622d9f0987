package app.core;

/**
 * Receives tracked events and may resolve values by path for AnalyticsRegistry.
 */
public interface AnalyticsListener {
    void onEvent(TrackableType marker, TrackingContext trackingContext);
    String resolveValue(String path);
}
