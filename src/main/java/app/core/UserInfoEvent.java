package app.core;

/**
 * Hands the agent's details of the open conversation to the event notifier on the main thread
 * (MessagingManager.updateUserInfo posts it); null details mean no agent.
 */
public final class UserInfoEvent implements Runnable {
    private final ConversationEventNotifier dispatcher;
    private final AgentDetails agentDetails;

    public UserInfoEvent(ConversationEventNotifier dispatcher, AgentDetails agentDetails) {
        this.dispatcher = dispatcher;
        this.agentDetails = agentDetails;
    }

    @Override
    public final void run() {
        dispatcher.onMessageReceived(agentDetails);
    }
}
