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
        this.dispatcher.delegate.onTaskResult(this.taskType, this.messageId);
    }

    public TaskResultRunnable(ConversationEventNotifier dispatcher2, TaskType taskType2, String messageId2) {
        this.dispatcher = dispatcher2;
        this.taskType = taskType2;
        this.messageId = messageId2;
    }
}
