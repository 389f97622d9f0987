package app.core;

import java.util.Timer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One open messaging socket: its web socket, the executor its work runs on and the timer that
 * fails requests that get no answer.
 */
public final class SocketConnection {
    public final String url;
    public final SocketExecutor executor = new SocketExecutor();
    public final Timer timeoutTimer = new Timer("SocketTimeout", true);
    private WebSocket webSocket;
    /** Set while the socket is open (between its listener's onOpen and its closing or failure). */
    public volatile boolean open;

    public SocketConnection(String url) {
        this.url = url;
    }

    public final void connect(OkHttpClient client, WebSocketListener listener) {
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), listener);
    }

    public final boolean send(String text) {
        return webSocket != null && webSocket.send(text);
    }

    public final void disconnect() {
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
        timeoutTimer.cancel();
    }

    /** Drops the socket at once, without a closing handshake. */
    public final void kill() {
        if (webSocket != null) {
            webSocket.cancel();
            webSocket = null;
        }
        timeoutTimer.cancel();
    }

    /**
     * Runs the socket's work in order on a queue of its own. cancel drops the work not yet run.
     */
    public static final class SocketExecutor {
        private DispatchQueue queue;

        public final synchronized void schedule(Runnable work, long delayMillis) {
            if (queue == null) {
                queue = new DispatchQueue("SocketExecutor");
            }
            queue.postDelayed(work, delayMillis);
        }

        public final synchronized void cancel() {
            if (queue != null) {
                queue.removeAll();
            }
        }
    }
}
