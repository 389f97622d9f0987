package app.core;

/**
 * Routes to EventHandler.onServiceOff. Any other State2 fails the cast.
 */
public final class ServiceOffEvent extends ConnectionStateEvent {

    public ServiceOffEvent() {
        super("ServiceOffEvent");
    }

    @Override
    public final void apply(State2 handler) {
        ((EventHandler) handler).onServiceOff(this);
    }

}
