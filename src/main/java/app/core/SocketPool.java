package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sockets kept for reuse, by url.
 */
public final class SocketPool {
    public final Map<String, SocketConnection> entries = new LinkedHashMap<>();

    /** Drops every pooled socket. */
    public final void reset() {
        for (SocketConnection socket : entries.values()) {
            socket.kill();
        }
    }
}
