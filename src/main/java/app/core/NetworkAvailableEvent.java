/*
 * Raised when network connectivity returns; apply routes it to the current state's
 * onNetworkAvailable handler.
 */
package app.core;

public final class NetworkAvailableEvent extends ConnectionStateEvent {

    public NetworkAvailableEvent() {
        super("NetworkAvailableEvent");
    }

    @Override
    public final void apply(MachineState state) {
        ((EventHandler) state).onNetworkAvailable(this);
    }

}
