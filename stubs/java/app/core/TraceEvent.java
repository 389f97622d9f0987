// Stand-in for the AppDynamics agent's record of one traced network request, which no registry
// serves: only the member UrlFilter reads, the request's URL.
package app.core;

import java.net.URL;

public final class TraceEvent {
    public final URL url;

    public TraceEvent(URL url) {
        this.url = url;
    }
}
