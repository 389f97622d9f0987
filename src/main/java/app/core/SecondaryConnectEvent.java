package app.core;

/**
 * Routes to EventHandler.onSecondaryConnect. Any other State2 fails the cast.
 */
public final class SecondaryConnectEvent extends ConnectionStateEvent {

    public SecondaryConnectEvent() {
        super("SecondaryConnectEvent");
    }

    @Override
    public final void apply(State2 eventHandler) {
        ((EventHandler) eventHandler).onSecondaryConnect(this);
    }

}
