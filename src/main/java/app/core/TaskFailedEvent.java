/*
 * Event that reports a failed task to EventHandler.onTaskFailed, carrying its ID, type, error and
 * exception. Any other MachineState fails the cast.
 */
package app.core;

import com.evdedex.messaging.LpError;
import com.evdedex.messaging.TaskType;

public final class TaskFailedEvent extends ConnectionStateEvent {

    public final String taskId;

    public final TaskType taskType;

    public final Exception exception;

    /**
     * Not final, unlike the fields above, so it can be replaced after construction.
     */
    public LpError error;

    public Marker8 task;

    /**
     * Leaves task null; use the other constructor when the failing task object is available.
     */
    public TaskFailedEvent(String taskId, TaskType taskType, LpError error, Exception exception) {
        super("TaskFailedEvent");
        this.taskId = taskId;
        this.taskType = taskType;
        this.exception = exception;
        this.error = error;
    }

    public TaskFailedEvent(String taskId, TaskType taskType, LpError error, Marker8 task, Exception exception) {
        super("TaskFailedEvent");
        this.taskId = taskId;
        this.taskType = taskType;
        this.exception = exception;
        this.task = task;
        this.error = error;
    }

    @Override
    public final void apply(MachineState eventHandler) {
        ((EventHandler) eventHandler).onTaskFailed(this);
    }

}
