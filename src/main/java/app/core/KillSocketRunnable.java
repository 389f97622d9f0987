package app.core;

/**
 * Drops a socket that is being shut down.
 */
public final class KillSocketRunnable implements Runnable {
    private final SocketConnection socket;

    public KillSocketRunnable(SocketConnection socket) {
        this.socket = socket;
    }

    @Override
    public final void run() {
        socket.kill();
    }
}
