/*
 * Event carrying a task ID to EventHandler.onSecondaryTaskSuccess. Any other MachineState fails
 * the cast.
 */
package app.core;

public final class SecondaryTaskSuccessEvent extends ConnectionStateEvent {

    public String taskId;

    public SecondaryTaskSuccessEvent(String s) {
        super("SecondaryTaskSuccessEvent");
        this.taskId = s;
    }

    @Override
    public final void apply(MachineState eventHandler) {
        ((EventHandler) eventHandler).onSecondaryTaskSuccess(this);
    }

}
