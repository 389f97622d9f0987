/*
 * Raised when a background period times out; apply routes it to the state's onBackgroundTimeout
 * through an EventHandler cast.
 */
package app.core;

public final class BackgroundTimeoutEvent extends ConnectionStateEvent{

    public BackgroundTimeoutEvent() {
        super("BackgroundTimeoutEvent");
    }

    @Override
	public final void apply(MachineState state) {
		((EventHandler) state).onBackgroundTimeout(this);
	}
}
