/*
 * Connect event for the state machine that carries a connected flag, false unless the second
 * constructor sets it; apply routes it to onConnect.
 */
package app.core;

public final class ConnectEvent extends ConnectionStateEvent{
    public boolean connected = false;

    public ConnectEvent() {
        super("ConnectEvent");
    }

    /**
     * Chains to the no-argument constructor so the event name is set before the flag is.
     */
    public ConnectEvent(boolean connected) {
        this();
        this.connected = connected;
    }

    @Override
    public final void apply(MachineState state) {
        ((EventHandler) state).onConnect(this);
    }

}
