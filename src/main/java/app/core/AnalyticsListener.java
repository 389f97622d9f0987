/*
 * Receives tracked events with their context and resolves values by path.
 */
package app.core;

public interface AnalyticsListener {
    void onEvent(Trackable marker, TrackingContext trackingContext);
    String resolveValue(String path);
}
