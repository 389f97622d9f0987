/*
 * Event carrying a task ID to EventHandler.onTaskSuccess. Any other MachineState fails the cast.
 */
package app.core;

public final class TaskSuccessEvent extends ConnectionStateEvent {

    public String taskId;

    public TaskSuccessEvent(String s) {
        super("TaskSuccessEvent");
        this.taskId = s;
    }

    @Override
    public final void apply(MachineState eventHandler) {
        ((EventHandler) eventHandler).onTaskSuccess(this);
    }

}
