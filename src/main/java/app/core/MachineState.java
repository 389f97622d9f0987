/*
 * State contract; BaseStateMachine.setState calls onExit on the old state, then onEnter on the
 * new.
 */
package app.core;

public interface MachineState
{
    void onEnter();

    void onExit();
}
