package app.core;

/**
 * Routes to EventHandler.onSecondaryConnect. Any other MachineState fails the cast.
 */
public final class SecondaryConnectEvent extends ConnectionStateEvent {

    public SecondaryConnectEvent() {
        super("SecondaryConnectEvent");
    }

    @Override
    public final void apply(MachineState eventHandler) {
        ((EventHandler) eventHandler).onSecondaryConnect(this);
    }

}
