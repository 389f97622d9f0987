/*
 * Asks the state machine to run the task identified by taskId, with an attempt count; apply routes
 * it to onRunTask.
 */
package app.core;

public final class RunTaskEvent extends ConnectionStateEvent{

    private int taskId;
    private int attempt = 0;

    public RunTaskEvent() {
        super("RunTaskEvent");
    }

    public RunTaskEvent(int taskId, int attempt) {
        super("RunTaskEvent");
        this.taskId = taskId;
        this.attempt = attempt;
    }

    @Override
	public final void apply(MachineState state) {
		((EventHandler) state).onRunTask(this);
	}

    /**
     * Appends " #" and the task id to the base text, so task 3 ends in " #3"; the no-argument
     * constructor leaves the id at 0.
     */
    @Override
    public final String toString() {
        return super.toString() + " #" + taskId;
    }

}
