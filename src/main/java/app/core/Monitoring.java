package app.core;

import android.content.Context;

/**
 * The SDK's monitoring side: one instance, holding the application context its init is given
 * (null until then); MonitoringParamsCache reads the CSDS urls from its resources.
 */
public final class Monitoring {
    public static final Monitoring INSTANCE = new Monitoring();

    public Context context;

    private Monitoring() {
    }

    public static Monitoring getInstance() {
        return INSTANCE;
    }
}
