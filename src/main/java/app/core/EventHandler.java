package app.core;

/**
 * A state of the chat connection's state machine: what it does with each event applied to it.
 */
public interface EventHandler extends MachineState {
    boolean isBusy();

    void onBackground(BackgroundEvent event);

    void onBackgroundTimeout(BackgroundTimeoutEvent event);

    void onConnect(ConnectEvent event);

    void onDisconnect(DisconnectEvent event);

    void onForeground(ForegroundEvent event);

    void onNetworkAvailable(NetworkAvailableEvent event);

    void onNetworkLost(NetworkLostEvent event);

    void onRunTask(RunTaskEvent event);

    void onSecondaryConnect(SecondaryConnectEvent event);

    void onSecondaryTaskSuccess(SecondaryTaskSuccessEvent event);

    void onSendState(SendStateEvent event);

    void onServiceOff(ServiceOffEvent event);

    void onServiceOn(ServiceOnEvent event);

    void onShutDown(ShutDownEvent event);

    void onSocketProblem(SocketProblemEvent event);

    void onTaskFailed(TaskFailedEvent event);

    void onTaskSuccess(TaskSuccessEvent event);

    void onTaskTimeOut(TaskTimeOutEvent event);
}
