/*
 * Event carrying the timed-out BrandConnectionTask and its type to EventHandler.onTaskTimeOut. Any
 * other MachineState fails the cast.
 */
package app.core;

import com.evdedex.messaging.TaskType;

public final class TaskTimeOutEvent extends ConnectionStateEvent {

    public final BrandConnectionTask task;

    /**
     * Not final, unlike task.
     */
    public TaskType taskType;

    public TaskTimeOutEvent(BrandConnectionTask s, TaskType taskType) {
        super("TaskTimeOutEvent");
        this.task = s;
        this.taskType = taskType;
    }

    @Override
    public final void apply(MachineState eventHandler) {
        ((EventHandler) eventHandler).onTaskTimeOut(this);
    }

}
