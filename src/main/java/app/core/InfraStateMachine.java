package app.core;

/**
 * The messaging SDK's lifecycle queue: init, logout and shutdown are posted to its dispatcher and
 * run there one after another.
 */
public final class InfraStateMachine implements StateMachine<MachineState> {
    public final String tag = "InfraStateMachine";
    public QueueEventDispatcher dispatcher;
    public final MachineState initializedState = new Named("Initialized");
    public MachineState currentState = new Named("Idle");

    @Override
    public final MachineState getState() {
        return currentState;
    }

    @Override
    public final void handle(StateAction event) {
        event.apply(currentState);
    }

    private static final class Named implements MachineState {
        private final String name;

        Named(String name) {
            this.name = name;
        }

        @Override
        public void onEnter() {
        }

        @Override
        public void onExit() {
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
