/*
 * Signals that the service was switched on; apply routes it to the state's onServiceOn handler.
 */
package app.core;

public final class ServiceOnEvent extends ConnectionStateEvent{

    public ServiceOnEvent() {
        super("ServiceOnEvent");
    }

    @Override
	public final void apply(MachineState state) {
		((EventHandler) state).onServiceOn(this);
	}
}
