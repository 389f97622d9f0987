// Stand-in for the AppDynamics mobile agent (EUM), which no registry serves: only the members the app
// calls, under the names the app uses for them. It records what it is handed.
package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts each beacon to the collector URL over HttpURLConnection. */
public final class DefaultCollectorChannelFactory implements CollectorChannelFactory {
    @Override
    public CollectorChannel newCollectorChannel(final URL url) {
        return new CollectorChannel() {
            @Override
            public void send(byte[] body) throws IOException {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    connection.getResponseCode();
                } finally {
                    connection.disconnect();
                }
            }
        };
    }
}
