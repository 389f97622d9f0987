package app.core;

/**
 * Dispatches to onNetworkAvailable; the state must also be an EventHandler.
 */
public final class NetworkAvailableEvent extends BaseEvent2 {

    public NetworkAvailableEvent() {
        super("NetworkAvailableEvent");
    }

    @Override
    public final void applyTo(State2 state) {
        ((EventHandler) state).onNetworkAvailable(this);
    }

}
