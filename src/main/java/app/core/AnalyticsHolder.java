/*
 * Wraps one AnalyticsService in a public final field for callers to share.
 */
package app.core;

public class AnalyticsHolder {

    public final AnalyticsService analytics;

    public AnalyticsHolder(AnalyticsService analytics) {
        this.analytics = analytics;
    }
}
