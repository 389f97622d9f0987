/*
 * Disconnect request for the state machine; apply routes it to the current state's onDisconnect
 * handler.
 */
package app.core;

public final class DisconnectEvent extends ConnectionStateEvent{

    public DisconnectEvent() {
        super("DisconnectEvent");
    }

    @Override
	public final void apply(MachineState state) {
		((EventHandler) state).onDisconnect(this);
	}
}
