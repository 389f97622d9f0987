/*
 * Exposes one AnalyticsService, read from Infra.instance when this class initializes, through a
 * static getter, and offers DefaultAnalytics as a ready-made holder around that same service.
 */
package app.core;

import com.evdedex.infra.Infra;

public abstract class AnalyticsProvider {

    private static final AnalyticsService analytics = Infra.instance.getAnalyticsService();

    public static final AnalyticsService getAnalytics() { return analytics; }

    /**
     * Default implementation of the AnalyticsHolder
     */
    public static final class DefaultAnalytics extends AnalyticsHolder {
        private DefaultAnalytics() {
            super(AnalyticsProvider.getAnalytics());
        }

        public static final DefaultAnalytics instance;

        static {
            // The holder's constructor calls getAnalytics, which first initializes
            // AnalyticsProvider, so instance wraps the service taken from Infra.
            DefaultAnalytics defaultAnalytics = new DefaultAnalytics();
            instance = defaultAnalytics;
        }
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }
    }

    static {
        ConstructorMarker marker = new ConstructorMarker();
    }
}
