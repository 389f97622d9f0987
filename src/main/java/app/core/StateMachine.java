package app.core;

/**
 * State machine typed by its state. Events are passed to handle instead of being applied to a
 * state directly.
 */
public interface StateMachine<STATE extends MachineState>
{
    /**
     * Returns the current state.
     */
    STATE getState();

    /**
     * Handles the given event against the current state.
     */
    void handle(StateAction event);
}
