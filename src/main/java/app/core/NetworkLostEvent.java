/*
 * Raised when network connectivity is lost; apply routes it to the current state's onNetworkLost
 * handler.
 */
package app.core;

public final class NetworkLostEvent extends ConnectionStateEvent {

    public NetworkLostEvent() {
        super("NetworkLostEvent");
    }

    @Override
    public final void apply(MachineState state) {
        ((EventHandler) state).onNetworkLost(this);
    }

}
