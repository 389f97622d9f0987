// Stand-in for the AppDynamics agent's tracking settings, which no registry serves: only the members
// UrlFilter reads (the URL patterns left untracked and the agent's own two endpoints).
package app.core;

import java.util.Set;

public final class TrackingConfig {
    public final Set<String> urlPatterns;
    public final String primaryEndpoint;
    public final String secondaryEndpoint;

    public TrackingConfig(Set<String> urlPatterns, String primaryEndpoint, String secondaryEndpoint) {
        this.urlPatterns = urlPatterns;
        this.primaryEndpoint = primaryEndpoint;
        this.secondaryEndpoint = secondaryEndpoint;
    }
}
