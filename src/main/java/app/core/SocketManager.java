package app.core;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * The messaging sockets the SDK has open, by url.
 */
public final class SocketManager {
    public static SocketManager instance;

    public final ConcurrentHashMap<String, SocketConnection> sockets = new ConcurrentHashMap<>();
    public final Object lock = new Object();
    public final SocketPool socketPool = new SocketPool();
    /** The client the sockets are opened with. */
    public final OkHttpClient client = new OkHttpClient();

    private SocketManager() {
    }

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }
}
