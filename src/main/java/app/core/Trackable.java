package app.core;

/**
 * A kind of tracked analytics event (UserTrackable, AppTrackable, LifecycleTrackable) that
 * AnalyticsRegistry hands to its listeners.
 */
public interface Trackable {
}
