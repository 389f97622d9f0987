package app.core;

/**
 * Routes to EventHandler.onSocketProblem. Any other MachineState fails the cast.
 */
public final class SocketProblemEvent extends ConnectionStateEvent {

    public SocketProblemEvent() {
        super("SocketProblemEvent");
    }

    @Override
    public final void apply(MachineState eventHandler) {
        ((EventHandler) eventHandler).onSocketProblem(this);
    }

}
