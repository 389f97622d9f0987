package app.core;

/**
 * Dispatches to onServiceOn; the state must also be an EventHandler.
 */
public final class ServiceOnEvent extends BaseEvent2{

    public ServiceOnEvent() {
        super("ServiceOnEvent");
    }

    @Override
	public final void applyTo(State2 state) {
		((EventHandler) state).onServiceOn(this);
	}
}
