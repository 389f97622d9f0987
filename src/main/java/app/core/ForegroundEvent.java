/*
 * Signals that the app returned to the foreground; apply routes it to the state's onForeground
 * handler.
 */
package app.core;

public final class ForegroundEvent extends ConnectionStateEvent {

    public ForegroundEvent() {
        super("ForegroundEvent");
    }

    @Override
    public final void apply(MachineState state) {
        ((EventHandler) state).onForeground(this);
    }
}
