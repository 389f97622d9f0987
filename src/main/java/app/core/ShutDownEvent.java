/*
 * Event carrying an ActionListener to EventHandler.onShutDown; any other MachineState fails the
 * cast.
 */
package app.core;

public final class ShutDownEvent extends ConnectionStateEvent {

    /**
     * Holds the ActionListener passed to the constructor.
     */
    public ActionListener reason;

    public ShutDownEvent(ActionListener callback) {
        super("ShutDownEvent");
        this.reason = callback;
    }

    @Override
    public final void apply(MachineState eventHandler) {
        ((EventHandler) eventHandler).onShutDown(this);
    }

}
