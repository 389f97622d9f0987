/*
 * Runs state machine events on a DispatchQueue that each instance creates under the dispatcher's
 * name. dispatch and postDelayed wrap each StateAction in a DispatchTask, which applies it to the
 * machine's current state when it runs. post schedules a plain Runnable. Once the queue thread is
 * no longer alive, the posting calls log an error and drop their work, and isClosed reports true.
 */
package app.core;

/**
 * Implementation of EventQueue that uses a DispatchQueue.
 */
public final class QueueEventDispatcher implements EventQueue
{
    private DispatchQueue thread;
    final StateMachine<MachineState> machine;
    final String name;

    public QueueEventDispatcher(String name, StateMachine<MachineState> machine)
    {
        this.name = name;
        this.machine = machine;
        this.thread = new DispatchQueue(name);
    }

    @Override
    public final void shutdown()
    {
        thread.dispose();
    }

    @Override
    public final boolean isClosed()
    {
        return isDead();
    }

    @Override
    public final void dispatch(StateAction event)
    {
        // A dead queue drops the event silently apart from the log entry in isDead.
        if (isDead()) return;
        thread.postDelayed(new DispatchTask(event), 0L);
    }

    @Override
    public final Runnable postDelayed(StateAction event, long delayMillis)
    {
        // Returns null when the queue is dead. Otherwise it returns the posted task itself, which
        // the caller can keep as a handle.
        if (isDead()) return null;
        DispatchTask dispatchTask = new DispatchTask(event);
        thread.postDelayed(dispatchTask, delayMillis);
        return dispatchTask;
    }

    @Override
    public final void post(Runnable runnable)
    {
        if (isDead()) return;
        thread.postDelayed(runnable, 0L);
    }

    private boolean isDead()
    {
        // isClosed and every posting method go through this check, so a dead queue logs an error
        // on each such call.
        if (!thread.isAlive())
        {
            MessagingLog.error(name, "State Machine DispatchQueue is dead.", null);
            return true;
        }

        return false;
    }

    //region DispatchTask.

    final class DispatchTask implements Runnable
    {
        private QueueEventDispatcher owner = QueueEventDispatcher.this;
        private StateAction event;

        DispatchTask(StateAction event)
        {
            this.event = event;
        }

        @Override
        public final void run()
        {
            MessagingLog.debug(owner.name, owner.machine.getState().toString() + " <-<- " + event.toString(), null);
            
            // The state is read when the task runs, not when it was posted, so the event sees any
            // state change made before it runs.
            event.apply(owner.machine.getState());
        }
    }

    //endregion
}
