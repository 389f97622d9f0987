package app.core;

/**
 * Dispatches to onServiceOn; the state must also be an EventHandler.
 */
public final class ServiceOnEvent extends BaseEvent2{

    public ServiceOnEvent() {
        super("ServiceOnEvent");
    }

    @Override
	public final void apply(State2 state) {
		((EventHandler) state).onServiceOn(this);
	}
}
