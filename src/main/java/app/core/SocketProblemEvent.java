package app.core;

/**
 * Routes to EventHandler.onSocketProblem. Any other State2 fails the cast.
 */
public final class SocketProblemEvent extends ConnectionStateEvent {

    public SocketProblemEvent() {
        super("SocketProblemEvent");
    }

    @Override
    public final void apply(State2 eventHandler) {
        ((EventHandler) eventHandler).onSocketProblem(this);
    }

}
