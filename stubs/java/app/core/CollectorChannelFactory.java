// Stand-in for the AppDynamics mobile agent (EUM), which no registry serves: only the members the app
// calls, under the names the app uses for them. It records what it is handed.
package app.core;

import java.net.URL;

/** Opens the channel over which the agent sends its beacons to the collector. */
public interface CollectorChannelFactory {
    CollectorChannel newCollectorChannel(URL url);

    /** One beacon upload. */
    interface CollectorChannel {
        void send(byte[] body) throws java.io.IOException;
    }
}
