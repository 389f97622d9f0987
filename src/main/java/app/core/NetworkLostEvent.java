package app.core;

/**
 * Dispatches to onNetworkLost; the state must also be an EventHandler.
 */
public final class NetworkLostEvent extends BaseEvent2 {

    public NetworkLostEvent() {
        super("NetworkLostEvent");
    }

    @Override
    public final void applyTo(State2 state) {
        ((EventHandler) state).onNetworkLost(this);
    }

}
