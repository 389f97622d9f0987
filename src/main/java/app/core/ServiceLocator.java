package app.core;

/**
 * The messaging SDK's own locator: the manager that hands connection events to the listener the
 * messaging manager last set.
 */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public final EventManager eventManager = new EventManager();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /** Tells the connection listener, when one is set, that a brand's socket opened or closed. */
    public static final class EventManager {
        public ConnectionEventListener connectionListener;

        public final void onConnectionChanged(String brandId, boolean connected) {
            ConnectionEventListener listener = connectionListener;
            if (listener != null) {
                listener.onConnectionChanged(brandId, connected);
            }
        }
    }
}
