package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * The monitoring agent's connection hooks, as the HTTP clients call them around each step of a
 * request (see WebViewUtils for the other hooks). The agent here (EumAgent) reports nothing over
 * the network, so a hook adds nothing to the step it brackets; getInputStream opens the stream.
 */
public final class ConnectionMonitor {

    private ConnectionMonitor() {
    }

    public static void beforeRequest(final URLConnection connection) {
    }

    public static void onRequestStart(final URLConnection connection) {
    }

    public static void afterRequest(final URLConnection connection) {
    }

    public static void onConnected(final URLConnection connection) {
    }

    public static void outputStreamOpened(final URLConnection connection) {
    }

    public static void onResponse(final URLConnection connection) {
    }

    public static void onFailure(final URLConnection connection, final IOException e) {
    }

    public static void requestFailed(final URLConnection connection, final IOException e) {
    }

    public static InputStream getInputStream(final URLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
