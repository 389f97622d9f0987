package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Analytics switches read from the app's configuration.
 */
public final class AnalyticUtils {

    private AnalyticUtils() {
    }

    /** Whether the AppDynamics agent runs: the config switch "appdynamics.service.enabled", off when absent. */
    public static boolean isAppDynamicsEnabled() {
        if (!CommonsRegistry.INSTANCE.isRegistered(ConfigStore.class)) {
            return false;
        }
        return CommonsRegistry.INSTANCE.lookup(ConfigStore.class).getBoolean("appdynamics.service.enabled", false);
    }
}
