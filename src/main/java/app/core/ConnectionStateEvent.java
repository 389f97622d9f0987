package app.core;

/**
 * An event of the chat connection's state machine, named for the log; each event applies itself
 * to the current state, which must be an EventHandler.
 */
public abstract class ConnectionStateEvent implements StateAction {
    private final String name;

    protected ConnectionStateEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
