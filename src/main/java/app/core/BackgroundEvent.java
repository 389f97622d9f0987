/*
 * Background signal for the connection state machine; apply dispatches it to the current state's
 * onBackground handler.
 */
package app.core;

public final class BackgroundEvent extends ConnectionStateEvent{

    public BackgroundEvent() {
        super("BackgroundEvent");
    }

    @Override
	public final void apply(MachineState state) {
		((EventHandler) state).onBackground(this);
	}
}
