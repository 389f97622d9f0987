package app.core;

/**
 * Routes to EventHandler.onServiceOff. Any other MachineState fails the cast.
 */
public final class ServiceOffEvent extends ConnectionStateEvent {

    public ServiceOffEvent() {
        super("ServiceOffEvent");
    }

    @Override
    public final void apply(MachineState handler) {
        ((EventHandler) handler).onServiceOff(this);
    }

}
