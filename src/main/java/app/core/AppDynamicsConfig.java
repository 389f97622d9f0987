package app.core;

/**
 * What the AppDynamics agent reports: nothing until it is switched on and started; then errors
 * always, and other levels only when the agent was started with logging (level 2).
 */
public final class AppDynamicsConfig {

    public static final Companion Companion = new Companion();

    private AppDynamicsConfig() {
    }

    public static final class Companion {

        private Companion() {
        }

        public boolean isActive() {
            return AnalyticUtils.isAppDynamicsEnabled() && EumAgent.isStarted();
        }

        public boolean isEnabledFor(String level) {
            if (!isActive()) {
                return false;
            }
            return "error".equals(level) || EumAgent.getConfig().loggingLevel <= 2;
        }
    }
}
