package app.core;

/**
 * Routes to EventHandler.onSendState. Any other MachineState fails the cast.
 */
public final class SendStateEvent extends ConnectionStateEvent {

    public SendStateEvent() {
        super("SendStateEvent");
    }

    @Override
    public final void apply(MachineState eventHandler) {
        ((EventHandler) eventHandler).onSendState(this);
    }

}
