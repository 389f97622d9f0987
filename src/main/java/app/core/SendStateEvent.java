package app.core;

/**
 * Routes to EventHandler.onSendState. Any other State2 fails the cast.
 */
public final class SendStateEvent extends ConnectionStateEvent {

    public SendStateEvent() {
        super("SendStateEvent");
    }

    @Override
    public final void apply(State2 eventHandler) {
        ((EventHandler) eventHandler).onSendState(this);
    }

}
