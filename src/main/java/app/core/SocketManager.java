package app.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The messaging sockets the SDK has open, by url.
 */
public final class SocketManager {
    public static SocketManager instance;

    public final ConcurrentHashMap<String, SocketConnection> sockets = new ConcurrentHashMap<>();
    public final Object lock = new Object();
    public final SocketPool socketPool = new SocketPool();

    private SocketManager() {
    }

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }
}
