package app.core;

/**
 * An event that can be handled by a particular state of a state machine.
 */
public interface StateAction
{
    /**
     * Applies the event to the given state.
     */
    void apply(MachineState state);
}
