/*
 * Carries a task type and message id from the constructor to run, which forwards both to the
 * dispatcher's delegate.
 */
package app.core;

import com.evdedex.messaging.TaskType;

/**
 * Runs for onTaskResult on the application handler: only the delegate is told.
 */
public final class TaskResultRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private TaskType taskType;
    private String messageId;

    @Override
    public final void run() {
        // The delegate is looked up when run executes, not when the runnable is built.
        this.dispatcher.delegate.onTaskResult(this.taskType, this.messageId);
    }

    public TaskResultRunnable(ConversationEventNotifier dispatcher, TaskType taskType, String messageId) {
        this.dispatcher = dispatcher;
        this.taskType = taskType;
        this.messageId = messageId;
    }
}
