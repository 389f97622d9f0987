package app.core;

/**
 * A state machine that holds a current state and applies events to it through an event queue.
 * The current state is exited before and the new state entered after each state change.
 */
public abstract class BaseStateMachine implements StateMachine<MachineState>
{
    public final String name;
    public MachineState state;
    /**
     * Must be set before handle is called, because handle dispatches through it.
     */
    public EventQueue queue;

    public BaseStateMachine(String name)
    {
        this.name = name;
    }

    @Override
    public final MachineState getState()
    {
        return state;
    }

    @Override
    public final void handle(StateAction event)
    {
        queue.dispatch(event);
    }


    /**
     * state must already be non-null, because onExit is called on it. The old state exits before
     * the new one enters.
     */
    public final void setState(MachineState newState)
    {
        // Exit current state.
        state.onExit();

        MessagingLog.debug(name, state + " -> " + newState, null);

        state = newState;

        // Enter new state.
        newState.onEnter();
    }

    /**
     * Applies the event right away on the caller's thread, without going through queue.
     */
    public final void onEvent(StateAction event)
    {
        MessagingLog.debug(name, state.toString() + " <-<- " + event.toString(), null);
        event.apply(state);
    }
}
