// Stand-in for the AppDynamics mobile agent (EUM), which no registry serves: only the members the app
// calls, under the names the app uses for them. It records what it is handed.
package app.core;

public final class EumAgent {
    private static volatile AgentConfig config;

    private EumAgent() {
    }

    /** Starts the agent with the given configuration; an app key is required. */
    public static void start(AgentConfig agentConfig) {
        if (agentConfig.appKey == null || agentConfig.appKey.isEmpty()) {
            throw new IllegalArgumentException("AppDynamics app key is required");
        }
        config = agentConfig;
    }

    public static boolean isStarted() {
        return config != null;
    }

    public static AgentConfig getConfig() {
        return config;
    }
}
