package app.core;

/**
 * Dispatches to onForeground; the state must also be an EventHandler.
 */
public final class ForegroundEvent extends BaseEvent2 {

    public ForegroundEvent() {
        super("ForegroundEvent");
    }

    @Override
    public final void applyTo(State2 state) {
        ((EventHandler) state).onForeground(this);
    }
}
